/*
 * Handles the add button on the device manager screen. Once the form passes the activity's checks
 * and the name and address are free, it copies the form into the activity's device and stores that
 * device in the cache and on disk. It then opens a test connection to the device. The activity's
 * progress dialog, connection, domainName and deviceIndex are shared state that this listener
 * sets.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.storage.DeviceCache;

final class AddDevClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    AddDevClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Proceeds only when the edits are valid and both isNameTaken and isAddressTaken
        // return false.
        if (DevManagerActivity.validateInput(activity)
                && !DevManagerActivity.isNameTaken(activity, activity.nameField.getText().toString())
                && !DevManagerActivity.isAddressTaken(activity, activity.addressField.getText().toString())) {

            activity.progressDialog.setMessage(activity.getResources().getString(R.string.connect_test_loading));
            activity.progressDialog.show();

            // 测试性连接
            activity.device.setName(activity.nameField.getText().toString());
            activity.device.setIp(activity.addressField.getText().toString());
            // Both IP and host start as the typed address; only the IP may get a domain suffix
            // below.
            activity.device.setHost(activity.addressField.getText().toString());
            activity.device.setPort(activity.portField.getText().toString());
            activity.device.setUser(activity.userField.getText().toString());
            activity.device.setPassword(activity.passwordField.getText().toString());
            activity.device.setChannel(DevManagerActivity.channelCountForButton(activity.channelGroup
                    .getCheckedRadioButtonId())); // 通道号
            activity.device.setAudioEnabled(true);
            // The device is added to the cache and saved before the connection starts, so it is
            // stored no matter how the test turns out.
            DeviceCache.getCache().add(activity.device);
            DeviceCache.saveRecord(activity.device);

            // Any earlier session is released before the helper is replaced, so the old one is not
            // left open.
            if (activity.connection != null) {
                activity.connection.releaseSession();
            }

            activity.connection = new ConnectionHelper(activity, 3);

            activity.device.setHost(activity.addressField.getText().toString());
            // 判断是否是域名登陆
            if (!activity.device.getIp().contains(".")) {
                // An address with no dot is treated as a short name, so "cam01" becomes
                // "cam01.dddns.org" while the host keeps "cam01".
                activity.domainName = activity.device.getIp() + ".dddns.org";
                activity.device.setIp(activity.domainName);
            }

            activity.connection.connectDevice(activity.device, 1);
            // The new device was appended, so its index is the last one, for example 2 in a cache
            // of three.
            activity.deviceIndex = DeviceCache.getCache().size() - 1;
            // Appending false keeps DeviceCache.flags the same length as the cache, and
            // DevItemLongClickListener reads it by cache index.
            DeviceCache.flags.add(false);
        }
    }
}
