/*
 * Dialog button handler that closes every window through the window manager, then ends the whole
 * process with System.exit(0).
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class ExitAppDialogListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	ExitAppDialogListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.windowManager.closeAll();
		System.exit(0);
	}
}
