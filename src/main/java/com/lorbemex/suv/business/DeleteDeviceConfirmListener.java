/*
 * Confirms deletion of the device at the activity's deviceIndex. It removes the device's image
 * file, saves its token, host and recording state on the activity, and deletes it from the cache.
 * It then starts RemoveDeviceThread and returns to DevList.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.content.Intent;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.DeviceCache;

import java.io.File;

final class DeleteDeviceConfirmListener implements DialogInterface.OnClickListener {
    final DevManagerActivity activity;

    DeleteDeviceConfirmListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface arg0, final int which) {

        //删除该设备图片
        File del_file = new File(activity.settings.getRootPath()
                + activity.getString(R.string.show_dev_image)
                + "/" + DeviceCache.getCache().get(activity.deviceIndex).getToken() + ".jpg");
        if (del_file.exists()) {
            del_file.delete();
        }
        // Token, host and recording state are copied before DeviceCache.delete, because
        // RemoveDeviceThread reads them from the activity after the cache entry is gone.
        activity.deletedToken = DeviceCache.getCache()
                .get(activity.deviceIndex).getToken();

        activity.deletedHost = DeviceCache.getCache()
                .get(activity.deviceIndex).getHost();

        activity.cloudSynced = DeviceCache
                .getCache().get(activity.deviceIndex).isRecording();

        DeviceCache.delete(activity.deviceIndex);

        new RemoveDeviceThread(this).start();

        // go back to device list.
        Intent intent = new Intent();
        intent.setClass(activity, DevList.class);
        activity.startActivity(intent);
        // Finishing here keeps the deleted device's manager screen off the back stack behind the
        // new DevList.
        activity.finish();
    }
}
