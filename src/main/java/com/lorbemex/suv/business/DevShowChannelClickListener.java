/*
 * Shows the dialog currently stored in channelDialog when tapped; DevDeviceSelectListener replaces
 * that dialog on each device pick.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class DevShowChannelClickListener implements View.OnClickListener {
    final DevAlarmConfActivity devAlarmConfActivity;

    DevShowChannelClickListener(DevAlarmConfActivity devalarmconfactivity) {
        super();
        devAlarmConfActivity = devalarmconfactivity;
    }

    @Override
    public final void onClick(View view) {
        devAlarmConfActivity.channelDialog.show();
    }
}
