/*
 * Handles the alarm server's reply to a subscribe request from PushSetActivity. The progress
 * dialog is closed first. A reply of the wrong class, or id -1, gives a network toast; errorCode 1
 * asks whether to register; any other code shows a success or failure toast.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.SubscribeRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

final class PushSetCheckCallback implements PushCallback {
	final PushSetActivity   activity;

	PushSetCheckCallback(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(PushResponse pr, int id) {
		activity.progressDialog.cancel();
		if (pr.getClass() != SubscribeRequest.class || id == -1)
			Toast.makeText(activity,
					activity.getResources().getString(R.string.Toast_checkNetConnect),
					Toast.LENGTH_SHORT).show();
		else {
			SubscribeRequest response = (SubscribeRequest) pr;
			// The dialog's positive button runs PushSetCheckDialogListener to register with the
			// push platform; the cancel button just closes the dialog.
			if (response.errorCode == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.notice).setMessage(R.string.no_regiest);
				builder.setPositiveButton(R.string.positive,
						new PushSetCheckDialogListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			}
			// Only errorCode 0 saved the settings; any other code except 1 shows the failure toast.
			else
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(response.errorCode == 0 ? R.string.push_set_succeed
								: R.string.push_set_fail), Toast.LENGTH_SHORT)
						.show();
		}
	}
}
