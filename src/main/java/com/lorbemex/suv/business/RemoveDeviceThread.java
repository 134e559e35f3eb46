/*
 * Background follow-up to DeleteDeviceConfirmListener. It constructs an ExitHelper, and when the
 * deleted device was recording it sends command 1 with the token and host saved on the activity
 * before the cache entry was removed.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.data.DeviceCommandTask;
import com.lorbemex.suv.data.ExitHelper;

final class RemoveDeviceThread extends Thread {
    private final DeleteDeviceConfirmListener listener;

    RemoveDeviceThread(final DeleteDeviceConfirmListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        new ExitHelper(listener.activity);

        if (listener.activity.cloudSynced) {
            new DeviceCommandTask(listener.activity,
                    1,
                    listener.activity.settings.getCloudUserId(),
                    listener.activity.deletedToken,
                    "", listener.activity.deletedHost,
                    0, "", "", 0);
        }
    }
}
