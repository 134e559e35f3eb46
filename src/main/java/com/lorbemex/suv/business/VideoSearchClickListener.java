/*
 * Opens VideoSearchActivity for the device being managed. The activity's deviceIndex is passed in
 * the record_search extra, so that screen gets the index of the device.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class VideoSearchClickListener implements View.OnClickListener {

	private final DevManagerActivity activity;

	VideoSearchClickListener(DevManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, VideoSearchActivity.class);
		intent.putExtra("record_search", activity.deviceIndex);
		activity.startActivity(intent);
	}
}
