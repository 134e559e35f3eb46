/*
 * Runs the follow-up for a device deleted from DevList on its own thread. It constructs an
 * ExitHelper for the list. When the deleted device was recording, it also sends a
 * DeviceCommandTask with command 1, using the token and host saved on DevList before the deletion.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.data.DeviceCommandTask;
import com.lorbemex.suv.data.ExitHelper;

final class DeleteDeviceThread extends Thread {
    private final DeleteDeviceDialogListener listener;

    DeleteDeviceThread(final DeleteDeviceDialogListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        new ExitHelper(listener.itemListener.list);

        if (listener.itemListener.list.cloudSynced) {
            new DeviceCommandTask(listener.itemListener.list,
                    1,
                    listener.itemListener.list.settings.getCloudUserId(),
                    listener.itemListener.list.selectedToken,
                    "", listener.itemListener.list.selectedAddress,
                    0, "", "", 0);
        }
    }
}
