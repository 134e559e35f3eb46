/*
 * Applies a device chosen on the device alarm config screen. It records the device, then rebuilds
 * three parallel lists covering all of its channels: selectedChannels numbered from 1,
 * channelIndices from 0, and channelLabels as text. It creates a fresh channel dialog with every
 * channel checked, wires it to the activity's channel callback, redraws the label row, and resets
 * the mode and the refresh button.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.data.Device;
import com.lorbemex.views.ChoiceDialog;

final class DevDeviceSelectListener implements View.OnClickListener {
    private final Device device;
    final DevAlarmConfActivity devAlarmConfActivity;

    DevDeviceSelectListener(DevAlarmConfActivity devalarmconfactivity, Device device1) {
        super();
        devAlarmConfActivity = devalarmconfactivity;
        device = device1;
    }

    @Override
    public final void onClick(View view) {
        devAlarmConfActivity.selectedDevice = device;
        devAlarmConfActivity.deviceNameView.setText(devAlarmConfActivity.selectedDevice
                .getName());
        devAlarmConfActivity.channelCount = devAlarmConfActivity.selectedDevice
                .getChannel();
        devAlarmConfActivity.selectedChannels.clear();
        devAlarmConfActivity.channelIndices.clear();
        devAlarmConfActivity.channelLabels.clear();
        // For example, a 3-channel device gives selectedChannels 1, 2, 3, channelIndices 0, 1, 2
        // and labels "1", "2", "3"; a device with zero channels leaves all three lists empty.
        for (int i = 0; i < devAlarmConfActivity.channelCount; i++) {
            devAlarmConfActivity.selectedChannels.add(Integer.valueOf(i + 1));
            devAlarmConfActivity.channelIndices.add(Integer.valueOf(i));
            devAlarmConfActivity.channelLabels.add((new StringBuilder())
                    .append(i + 1).toString());
        }

        devAlarmConfActivity.channelDialog = new ChoiceDialog(
                devAlarmConfActivity,
                devAlarmConfActivity.getResources().getString(
                        R.string.select_channel),
                devAlarmConfActivity.channelCount, false);
        devAlarmConfActivity.channelDialog
                .setCheckedItems(devAlarmConfActivity.channelIndices);
        devAlarmConfActivity.channelDialog
                .setSelectionListener(devAlarmConfActivity.channelDialogCallback);
        devAlarmConfActivity.multiItemLayout.removeAllViews();
        devAlarmConfActivity.multiItemView = (new RowLayoutBuilder(
                devAlarmConfActivity, devAlarmConfActivity.channelLabels))
                .getContainer();
        devAlarmConfActivity.multiItemLayout
                .addView(devAlarmConfActivity.multiItemView);
        // Refresh stays disabled here even for a one-channel device; it can be enabled only by a
        // later pick through the channel dialog, via DevChannelSelectListener.
        devAlarmConfActivity.alarmMode = 0;
        devAlarmConfActivity.modeSelector.clearSelection();
        devAlarmConfActivity.refreshButton.setEnabled(false);
    }
}
