/*
 * Applies the channels picked in the device alarm channel dialog. It stores the list as
 * selectedChannels and rebuilds the label row from it. It then resets the alarm mode and its
 * selector, and enables the refresh button only when a single channel is picked.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.views.ChannelChangeListener;

import java.util.ArrayList;

final class DevChannelSelectListener implements ChannelChangeListener {
    final DevAlarmConfActivity devAlarmConfActivity;

    DevChannelSelectListener(DevAlarmConfActivity devalarmconfactivity) {
        super();
        devAlarmConfActivity = devalarmconfactivity;
    }

    @Override
    public final void onChannelsChanged(ArrayList arraylist) {
        devAlarmConfActivity.selectedChannels = arraylist;
        devAlarmConfActivity.multiItemLayout.removeAllViews();
        devAlarmConfActivity.channelLabels.clear();
        // An empty pick still rebuilds the row, just with no labels, because the builder call
        // below runs in every case.
        if (!arraylist.isEmpty()) {
            for (int i = 0; i < arraylist.size(); i++) {
                devAlarmConfActivity.channelLabels.add(String.valueOf(arraylist.get(i)));
            }

        }
        devAlarmConfActivity.multiItemView = (new RowLayoutBuilder(
                devAlarmConfActivity, devAlarmConfActivity.channelLabels))
                .getContainer();
        devAlarmConfActivity.multiItemLayout
                .addView(devAlarmConfActivity.multiItemView);
        // The mode goes back to 0 together with the selector reset, so no earlier mode stays
        // applied. DevModeSelectListener sets values 1 to 3.
        devAlarmConfActivity.alarmMode = 0;
        devAlarmConfActivity.modeSelector.clearSelection();
        // For example, picking channel 3 alone enables refresh, while picking 1 and 2, or none,
        // disables it.
        if (arraylist.size() == 1) {
            devAlarmConfActivity.refreshButton.setEnabled(true);
        } else {
            devAlarmConfActivity.refreshButton.setEnabled(false);
        }
    }
}
