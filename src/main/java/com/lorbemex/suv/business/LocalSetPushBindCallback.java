package com.lorbemex.suv.business;

import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.UserRegisterRequest;
import com.lorbemex.suv.push.platform.UserIdCallback;

/**
 * Receives the push-platform user id for the local settings screen.
 */
final class LocalSetPushBindCallback implements UserIdCallback {
	final LocalSetActivity   activity;

	LocalSetPushBindCallback(LocalSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUserId(String userid) {
		// A null id is treated as a timeout, so the user is told and the progress dialog is
		// closed.
		if (userid != null) {
			activity.settings.setPlatUserId(userid);
			// A new register request is built each time. It carries the new id with the push
			// platform, app name, IMEI and language.
			activity.registerRequest = new UserRegisterRequest(
					activity.pushCallback);
			activity.registerRequest.setRegisterInfo("", "", userid,
					activity.settings.getPushPlatform(),
					activity.settings.getAppName(),
					activity.settings.getImei(), activity.settings.getLanguage());
			activity.pushRequester.send(activity.registerRequest);
		} else {
			Toast.makeText(activity.getApplicationContext(),
					R.string.bindpushplat_outtime, Toast.LENGTH_SHORT).show();
			activity.progressDialog.cancel();
		}

	}
}
