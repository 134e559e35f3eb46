/*
 * Handles the push server's reply to the user register request sent from LocalSetActivity. The
 * progress dialog is always closed first. A valid reply then stores the returned uid, marks push
 * as accepted and shows the switch as on; every other outcome only shows a toast.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.UserRegisterRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

final class LocalSetPushRegisterCallback implements PushCallback {
	final LocalSetActivity   activity;

	LocalSetPushRegisterCallback(LocalSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(PushResponse response, int id) {
		activity.progressDialog.cancel();
		// A reply of any other class, or an id of -1, is treated as a network failure.
		if (response.getClass() == UserRegisterRequest.class && id != -1) {
			UserRegisterRequest req = (UserRegisterRequest) response;
			// Success needs both errorCode 0 and a non-zero uid. Otherwise the server's reason
			// text is appended to the failure toast on a new line.
			if (req.errorCode == 0&&req.uid!=0) {
				activity.settings.setUserId(req.uid);
				activity.settings.setPushAccepted(true);
				activity.switchButton
				.setBackgroundResource(R.drawable.switch_on);
				Toast.makeText(activity.getApplicationContext(),
						activity.getResources().getString(R.string.push_set_succeed),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getResources().getString(R.string.push_set_fail) +"\n"+ req.reason,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.Toast_checkNetConnect), Toast.LENGTH_SHORT)
					.show();
		}		
	}
}
