/*
 * Dialog button handler that finishes the main activity, whichever button of the dialog was
 * pressed.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class FinishActivityDialogListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	FinishActivityDialogListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
