/*
 * Pushes the managed device's current settings on its own thread. It constructs an ExitHelper for
 * the activity. Only when the device is recording does it send command 2 with the token and the
 * device's name, host, port, login and channel. The token comes from the cache entry at
 * deviceIndex, not from activity.device.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.data.DeviceCommandTask;
import com.lorbemex.suv.data.ExitHelper;
import com.lorbemex.suv.storage.DeviceCache;

final class PushSyncThread extends Thread {
    private final DevManagerActivity activity;

    PushSyncThread(final DevManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        new ExitHelper(activity);

        if (activity.device.isRecording()) {
            new DeviceCommandTask(activity,
                    2,
                    activity.settings.getCloudUserId(),
                    DeviceCache.getCache()
                            .get(activity.deviceIndex).getToken(),
                    activity.device.getName().toString(),
                    activity.device.getHost(),
                    activity.device.getPort(),
                    activity.device.getUser(),
                    activity.device.getPassword(),
                    activity.device.getChannel());
        }
    }
}
