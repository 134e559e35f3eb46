/*
 * Handles the confirm button of a dialog raised from the push switch listener. It opens
 * LocalSetActivity from that listener's activity and passes no extras.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.content.Intent;

final class LocalSetDialogListener implements
		DialogInterface.OnClickListener {
	final PushSwitchClickListener parent;

	LocalSetDialogListener(PushSwitchClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(parent.activity, LocalSetActivity.class);
		parent.activity.startActivity(intent);
	}
}
