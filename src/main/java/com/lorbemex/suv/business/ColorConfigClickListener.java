/*
 * Opens ColorConfigActivity for the device being managed. The activity's deviceIndex is passed in
 * the color_config extra, so that screen gets the index of the device.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class ColorConfigClickListener implements View.OnClickListener {
	private final DevManagerActivity activity;

	ColorConfigClickListener(DevManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ColorConfigActivity.class);
		intent.putExtra("color_config", activity.deviceIndex);
		activity.startActivity(intent);
	}
}
