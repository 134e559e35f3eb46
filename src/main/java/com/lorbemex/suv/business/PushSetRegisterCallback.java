/*
 * Handles the alarm server's reply to PushSetActivity's register request. After the progress
 * dialog is closed, a valid reply with errorCode 0 stores the uid and marks push as accepted; any
 * other code gives a registration failure toast.
 */
package com.lorbemex.suv.business;

import android.util.Log;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.UserRegisterRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

final class PushSetRegisterCallback implements PushCallback {
	final PushSetActivity   activity;

	PushSetRegisterCallback(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(PushResponse pr, int id) {
		activity.progressDialog.cancel();
		// A reply of the wrong class, or id -1, returns early after a network toast, so the
		// settings stay untouched.
		if (pr.getClass() != UserRegisterRequest.class || id == -1) {
			Toast.makeText(activity, R.string.Toast_checkNetConnect,
					Toast.LENGTH_SHORT).show();
			return;
		}
		UserRegisterRequest response = (UserRegisterRequest) pr;
		if (response.errorCode == 0) {
			activity.settings.setUserId(response.uid);
			Log.e("PushSetActivity", "uid=" + response.uid);
			activity.settings.setPushAccepted(true);
		} else {
			Toast.makeText(activity.getApplicationContext(),
					R.string.Toast_fialregister, Toast.LENGTH_SHORT).show();
		}
	}
}
