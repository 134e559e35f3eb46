/*
 * Starts arming the selected device. It clears failedChannels, sets alarmAction to 1, shows the
 * progress dialog and calls startConnect on the selected device.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class EnableAlarmClickListener implements View.OnClickListener {
    private final DevAlarmConfActivity activity;

    EnableAlarmClickListener(final DevAlarmConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.failedChannels.clear();
        activity.alarmAction = 1; // 进入报警
        activity.progressDialog.setMessage(activity.getString(R.string.set_alarming));
        activity.progressDialog.show();
        activity.startConnect(activity.selectedDevice);
    }
}
