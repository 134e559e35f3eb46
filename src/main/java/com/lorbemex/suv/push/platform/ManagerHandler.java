/*
 * Handles the bind timeout on the handler's thread: message -2, which PushTimeoutTimer sends after
 * five seconds, reports a null user id and unregisters the bind receiver; other messages are
 * ignored.
 */
package com.lorbemex.suv.push.platform;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler {
    final PushManager manager;

    ManagerHandler(PushManager pushManager) {
        super();
        this.manager = pushManager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case -2:
                this.manager.callback.onUserId(null);
                this.manager.unregister();
                break;
        }
    }
}
