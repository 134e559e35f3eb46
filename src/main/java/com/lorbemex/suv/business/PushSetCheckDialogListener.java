/*
 * Positive-button handler for the not-registered dialog raised by PushSetCheckCallback. It starts
 * registration with the push platform and shows a progress dialog with the binding message while
 * that runs.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

import com.Relicam.ujet.suv.R;

final class PushSetCheckDialogListener implements
		DialogInterface.OnClickListener {
	final PushSetCheckCallback   listener;

	PushSetCheckDialogListener(PushSetCheckCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.activity.platformConnector.register();
		listener.activity.progressDialog.setMessage(listener.activity
				.getResources().getString(R.string.bind_alarm_platform));
		listener.activity.progressDialog.show();
	}
}
