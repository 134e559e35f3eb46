/*
 * Saves edits to an existing device, then tests a connection to it. The name check is done here so
 * the edited device is not compared with itself; a clash shows a toast and stops. Otherwise the
 * form is copied into activity.device, written back at deviceIndex and saved on disk. The old
 * session is then released and a new ConnectionHelper connects.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.storage.DeviceCache;

final class SaveDevEditClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    SaveDevEditClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Proceeds only when the edits are valid and isAddressTaken returns false.
        if (DevManagerActivity.validateInput(activity)
                && !DevManagerActivity.isAddressTaken(activity, activity.addressField.getText().toString())) {

            for (Device n : DeviceCache.getCache()) {

                // The identity test skips only the very object in activity.device, so that object
                // must be the one held in the cache for the device not to clash with itself.
                if (n != activity.device) { // 判断名称
                    if (activity.nameField.getText().toString()
                            .equals(n.getName().toString())) {
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.renamed_device, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                }
            }

            activity.progressDialog.setMessage(activity.getResources()
                    .getString(R.string.connect_test_loading));
            activity.progressDialog.show();

            // 测试性连接
            activity.device.setUser(activity.userField.getText().toString());
            activity.device.setPassword(String.valueOf(activity.passwordField
                    .getText().toString()));
            activity.device.setName(activity.nameField.getText().toString());
            activity.device.setIp(activity.addressField.getText().toString());
            activity.device.setPort(activity.portField.getText().toString());
            activity.device.setChannel(DevManagerActivity.channelCountForButton(activity.channelGroup
                    .getCheckedRadioButtonId())); // 通道号
            // set replaces the entry at deviceIndex, so the cache holds activity.device from here
            // on.
            DeviceCache.getCache().set(activity.deviceIndex, activity.device);

            // The record is overwritten before the test connection, so the edits stay saved
            // whatever the test shows.
            DeviceCache.overwriteRecord(activity.deviceIndex);

            if (activity.connection != null) {
                activity.connection.releaseSession();
            }

            activity.connection = new ConnectionHelper(activity, 3);
            // Host takes the typed IP before any suffix is added, so "cam01" keeps host "cam01"
            // while the IP becomes "cam01.dddns.org".
            activity.device.setHost(activity.device.getIp());
            // 判断是否是域名登陆
            if (!activity.device.getIp().contains(".")) {
                activity.domainName = activity.device.getIp() + ".dddns.org";
                activity.device.setIp(activity.domainName);
            }
            // No new flag is appended here, since the device already has an entry in the cache.
            activity.connection.connectDevice(activity.device, 1);
        }
    }
}
