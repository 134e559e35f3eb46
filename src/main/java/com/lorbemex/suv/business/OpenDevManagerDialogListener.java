/*
 * Dialog button counterpart of OpenDevManagerClickListener. It starts DevManagerActivity with an
 * explicit intent and does not dismiss the dialog itself.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenDevManagerDialogListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	OpenDevManagerDialogListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, DevManagerActivity.class);
		activity.startActivity(intent);
	}
}
