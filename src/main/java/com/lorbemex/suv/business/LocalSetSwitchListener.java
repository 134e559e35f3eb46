package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.UserRegisterRequest;

/**
 * Toggles push on or off from the local settings screen.
 */
final class LocalSetSwitchListener implements android.view.View.OnClickListener {
	final LocalSetActivity   activity;

	LocalSetSwitchListener(LocalSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.settings.isEnabled()) {
			activity.progressDialog.setMessage(activity.getResources().getString(
					R.string.pushon_set_loading));
			activity.progressDialog.show();
			// With a stored, non-empty user id, registration is sent directly. If the id is null
			// or empty, platformConnector.connect() is called instead.
			if (activity.settings.getUserId() != null
					&& !activity.settings.getUserId().equals("")) {
				activity.pushManager = new UserRegisterRequest(
						activity.pushCallback);
				activity.pushManager.setRegisterInfo("",
						"", activity.settings.getUserId(),
						activity.settings.getHost(),
						activity.settings.getPassword(),
						activity.settings.getPort(), activity.settings.getUser());
				activity.pushRequester.send(activity.pushManager);
			} else {
				activity.platformConnector.connect();
			}
		} else {
			// Turning push off only changes the button, the platform link and the flag; no
			// register request is sent.
			activity.switchButton.setBackgroundResource(R.drawable.switch_off);
			activity.platformConnector.disconnect();
			activity.settings.setEnabled(false);
		}
	}

}
