/*
 * Toggles push alarms from the local settings switch. When push is off, it shows a progress dialog
 * and starts registration, whose reply goes to the activity's pushCallback. When push is on, it
 * turns the switch image off, closes the platform connection and clears the accepted flag at once,
 * without waiting for any reply.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.UserRegisterRequest;

final class LocalSetSwitchListener implements android.view.View.OnClickListener {
	final LocalSetActivity   activity;

	LocalSetSwitchListener(LocalSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only the turn-off path changes the switch image here. Turning on leaves the image as it
		// is until a reply arrives.
		if (!activity.settings.isPushAccepted()) {
			activity.progressDialog.setMessage(activity.getResources().getString(
					R.string.pushon_set_loading));
			activity.progressDialog.show();
			// With a stored, non-empty user id, registration is sent directly. If the id is null
			// or empty, platformConnector.register() is called instead.
			if (activity.settings.getPlatUserId() != null
					&& !activity.settings.getPlatUserId().equals("")) {
				activity.registerRequest = new UserRegisterRequest(
						activity.pushCallback);
				activity.registerRequest.setRegisterInfo("",
						"", activity.settings.getPlatUserId(),
						activity.settings.getPushPlatform(),
						activity.settings.getAppName(),
						activity.settings.getImei(), activity.settings.getLanguage());
				activity.pushRequester.send(activity.registerRequest);
			} else {
				activity.platformConnector.register();
			}
		} else {
			activity.switchButton.setBackgroundResource(R.drawable.switch_off);
			activity.platformConnector.close();
			activity.settings.setPushAccepted(false);
		}
	}

}
