/*
 * Opens SystemConfigActivity for the device being managed. The activity's deviceIndex is passed in
 * the system_config extra, so that screen gets the index of the device.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class SystemConfigClickListener implements
		View.OnClickListener {

	private final DevManagerActivity activity;

	SystemConfigClickListener(DevManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SystemConfigActivity.class);
		intent.putExtra("system_config", activity.deviceIndex);
		activity.startActivity(intent);
	}
}
