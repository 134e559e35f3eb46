/*
 * Reacts to a failed login on a live-view channel by marking that channel closed in the channel
 * bar and clearing its connection flag.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.window.LoginFailedListener;

final class SuperMEyeChannelClosedListener implements LoginFailedListener {
	final SuperMEyeActivity   activity;

	SuperMEyeChannelClosedListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoginFailed(Device owner, int requestId) {
		// requestId is one-based, so request 3 closes bar index 2.
		activity.channelBar.setChannelClosed(requestId - 1);
		// Scans the first connectionCount slots of ConnectionHelper's parallel lists. It clears
		// only the first slot whose request id and device (compared by reference) both match.
		for (int index = 0; index < WelcomeActivity.connectionCount; index++)
			if (ConnectionHelper.requestIds.get(index) == requestId
					&& ConnectionHelper.devices.get(index) == owner) {
				ConnectionHelper.connectedFlags.set(index, false);
				break;
			}
	}
}
