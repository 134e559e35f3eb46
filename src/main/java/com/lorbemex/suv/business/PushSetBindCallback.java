/*
 * Receives the user id from the push platform after PushSetActivity asks to bind. With an id, it
 * stores it, fills in the activity's register request and sends that request to the alarm server.
 * Without one, it reports a timeout and leaves for the main screen.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.ExitHelper;
import com.lorbemex.suv.push.platform.UserIdCallback;

final class PushSetBindCallback implements UserIdCallback {
	final PushSetActivity   activity;

	PushSetBindCallback(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUserId(String userid) {
		// A null id is the failure case: the progress dialog is closed and a timeout message is
		// shown.
		if (userid != null) {
			activity.settings.setPlatUserId(userid);
			// Reuses the activity's existing registerRequest instead of building a new one, then
			// sends it.
			activity.registerRequest.setRegisterInfo("",
					"", userid, activity.settings.getPushPlatform(),
					activity.settings.getAppName(),
					activity.settings.getImei(), activity.settings.getLanguage());
			activity.progressDialog.setMessage(activity.getResources()
					.getString(R.string.bind_alarm_server));
			activity.pushRequester.send(activity.registerRequest);
		} else {
			activity.progressDialog.cancel();
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(
							R.string.bindpushplat_outtime),
					Toast.LENGTH_SHORT).show();
			// SuperMEyeActivity is started before this activity finishes. The ExitHelper result is
			// not kept, so only its constructor's work has any effect.
			Intent intent = new Intent(activity, SuperMEyeActivity.class);
			activity.startActivity(intent);
			new ExitHelper(activity);
			activity.finish();

		}
	}
}
