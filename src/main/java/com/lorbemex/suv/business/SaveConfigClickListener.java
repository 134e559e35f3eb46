/*
 * Copies the five picker selections into the activity's config object, then sends request type 2
 * with a progress message shown.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class SaveConfigClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	SaveConfigClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Picker indexes start at 0 but stored codes start at 1. The third entry, index 2, is
		// saved as byte 3.
		activity.config.dateFormat = (byte) (1 + activity.dateFormatPicker
				.getSelectedIndex());
		activity.config.timeFormat = (byte) (1 + activity.timeFormatPicker
				.getSelectedIndex());
		activity.config.diskStrategy = (byte) (1 + activity.harddiskStrategyPicker
				.getSelectedIndex());
		activity.config.videoFormat = (byte) (1 + activity.videoFormatPicker
				.getSelectedIndex());
		activity.config.language = (byte) (1 + activity.languagePicker
				.getSelectedIndex());
		activity.progressDialog.setMessage(activity
				.getString(R.string.setting_system));
		activity.progressDialog.show();
		SystemConfigActivity.startRequest(activity, activity.device, 2);
	}
}
