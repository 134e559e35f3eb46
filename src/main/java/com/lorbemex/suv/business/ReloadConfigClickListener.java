/*
 * Reloads the configuration of the device already selected on the configuration screen. A progress
 * message shows while request type 1 runs.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class ReloadConfigClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	ReloadConfigClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.progressDialog.setMessage(activity
				.getString(R.string.getting_system_config));
		activity.progressDialog.show();
		SystemConfigActivity.startRequest(activity, activity.device, 1);
	}
}
