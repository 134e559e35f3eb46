/*
 * Dialog button handler that only dismisses the dialog it belongs to. It ignores which button was
 * pressed.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	DismissDialogListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
