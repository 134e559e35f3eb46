/*
 * Handles the reply to a push subscribe request for DevManagerActivity, closing the progress
 * dialog first. On a SubscribeRequest reply with errorCode 0, the switch's tag tells whether push
 * was turned off (0) or on (1). That state is stored on the device with setOnline and the record
 * is saved. Every path ends by redrawing the device details.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.ExitHelper;
import com.lorbemex.suv.push.SubscribeRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;
import com.lorbemex.suv.storage.DeviceCache;

final class PushSettingCallback implements PushCallback {
    private final DevManagerActivity activity;

    PushSettingCallback(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(final PushResponse pushResponse, final int error) {
        activity.progressDialog.cancel(); // 消除进度框

        if (pushResponse.getClass() == SubscribeRequest.class && error != -1) {
            SubscribeRequest subscribResult = (SubscribeRequest) pushResponse;

            if (subscribResult.errorCode == 0) { // 设置推送开关成功
                // The tag holds the state PushSwitchClickListener set before the request was sent.
                if ((Integer) activity.pushSwitch.getTag() == 0) {
                    activity.device.setOnline(false);
                    Toast.makeText(activity.getApplicationContext(), R.string.push_set_colse, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.push_set_open, Toast.LENGTH_LONG).show();
                    activity.device.setOnline(true);
                    // Only the turn-on path constructs an ExitHelper.
                    new ExitHelper(activity);
                }
                // The record is saved only after success, so a failed request leaves the stored
                // record unchanged.
                DeviceCache.overwriteRecord(activity.deviceIndex);
            } else { // 设置推送开关失败
                Toast.makeText(activity.getApplicationContext(), R.string.push_set_fail, Toast.LENGTH_LONG).show();
            }
            activity.showDeviceDetails();
        } else { // 网络连接失败
            Toast.makeText(activity, R.string.connect_failed, Toast.LENGTH_LONG).show();
            activity.showDeviceDetails();
        }
    }
}
