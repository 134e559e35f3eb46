/*
 * Click handler that starts DevManagerActivity with an explicit intent. The main activity is not
 * finished.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class OpenDevManagerClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	OpenDevManagerClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, DevManagerActivity.class);
		activity.startActivity(intent);
	}
}
