/*
 * Click handler on the version and help screen that opens HelpActivity through an explicit intent
 * set with setClass.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class OpenHelpClickListener implements View.OnClickListener {
	final VersionHelpActivity activity;

	OpenHelpClickListener(VersionHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpActivity.class);
		activity.startActivity(intent);
	}
}
