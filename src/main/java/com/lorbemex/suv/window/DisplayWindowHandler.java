/*
 * Runs deferred connects on the handler's thread: message 1 repeats connect's direct path,
 * connectDevice then setListener, but only while the window still has a connection and a device,
 * so a late message after teardown does nothing.
 */
package com.lorbemex.suv.window;

import android.os.Handler;
import android.os.Message;

final class DisplayWindowHandler extends Handler {
    final DisplayWindow window;

    DisplayWindowHandler(DisplayWindow displayWindow) {
        super();
        this.window = displayWindow;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

            case 1:
                if (this.window.connection != null && this.window.currentDevice != null) {
                    window.connection.connectDevice(window.currentDevice , window.connectId);
                    window.connection.setListener(window);
                }
                break;
            default:
                return;
        }
    }
}
