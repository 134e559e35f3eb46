/*
 * Click handler on the main screen that opens VersionHelpActivity through an explicit intent set
 * with setClass.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class OpenVersionHelpClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	OpenVersionHelpClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, VersionHelpActivity.class);
		activity.startActivity(intent);
	}
}
