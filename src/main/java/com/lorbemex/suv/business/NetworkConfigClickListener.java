/*
 * Opens NetworkConfigActivity for the device being managed. The activity's deviceIndex is passed
 * in the network_config extra, so that screen gets the index of the device.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class NetworkConfigClickListener implements
		View.OnClickListener {
	private final DevManagerActivity activity;

	NetworkConfigClickListener(
			DevManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, NetworkConfigActivity.class);
		intent.putExtra("network_config", activity.deviceIndex);
		activity.startActivity(intent);
	}
}
