/*
 * Toggles the alarm switch on the device manager screen, but only for a logged-in cloud user.
 * Otherwise it shows a hint dialog whose confirm button goes on through
 * AccountRegisterDialogListener.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.Relicam.ujet.suv.R;

/** 设备管理页面开关按钮的响应 */
final class DevSwitchClickListener implements View.OnClickListener {

	final DevManagerActivity activity;

	DevSwitchClickListener(DevManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A cloud user id of -1 is treated as not logged in. Cancel only closes the dialog.
		if (activity.settings.getCloudUserId() == -1) {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.hint)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(R.string.have_no_login)
					.setPositiveButton(R.string.confirm,
							new AccountRegisterDialogListener(this))
					.setNegativeButton(R.string.cancel, null).show();
			return;

		}

		// The switch state is held in the view's Integer tag, 1 for on and 0 for off. The tag must
		// be set before the first click, or this cast fails.
		if (((Integer) activity.alarmSwitch.getTag()).intValue() == 1) {
			activity.alarmSwitch
					.setBackgroundResource(R.drawable.switch_off);
			activity.alarmSwitch.setTag(0);
			Log.e(activity.TAG, "tag1 = " + ((Integer) activity.alarmSwitch.getTag()));
		} else {
			activity.alarmSwitch
					.setBackgroundResource(R.drawable.switch_on);
			activity.alarmSwitch.setTag(1);
			Log.e(activity.TAG, "tag2 = "
					+ ((Integer) activity.pushSwitch.getTag()));
		}
	}
}
