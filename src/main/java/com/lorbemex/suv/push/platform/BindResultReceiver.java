/*
 * Finishes a PushManager bind when the on_bindresult broadcast arrives: a non-empty user id goes
 * to the callback and preferences, the timeout timer stops, and the receiver unregisters itself.
 */
package com.lorbemex.suv.push.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

final class BindResultReceiver extends BroadcastReceiver {
	final PushManager manager;

	BindResultReceiver(PushManager manager) {
		super();
		this.manager = manager;
	}


	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("on_bindresult")) {
			String userId = intent.getStringExtra("on_platUid");
			// An empty or missing id is ignored, so the timeout still ends the bind.
			if (!TextUtils.isEmpty(userId)) {
				Log.e(PushManager.TAG, "platUserId = " + userId);
				manager.callback.onUserId(userId);
				manager.preferences.saveUserId(userId);
				manager.timeoutTimer.stop();
				manager.unregister();
			}
		}
	}
}
