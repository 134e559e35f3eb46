/*
 * Starts disarming the selected device. It clears failedChannels, sets alarmAction to 0, shows the
 * progress dialog and calls startConnect on the selected device.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class DisableAlarmClickListener implements View.OnClickListener {
    private final DevAlarmConfActivity activity;

    DisableAlarmClickListener(final DevAlarmConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.failedChannels.clear();
        activity.alarmAction = 0; // 取消报警
        activity.progressDialog.setMessage(activity.getString(R.string.cancel_alarming));
        activity.progressDialog.show();
        activity.startConnect(activity.selectedDevice);
    }
}
