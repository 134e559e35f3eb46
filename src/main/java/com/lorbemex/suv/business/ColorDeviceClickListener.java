/*
 * Builds a device chooser for the color config screen from the cached device list. It adds one
 * entry per device, and a tap on an entry is handled by a ColorDeviceSelectListener that carries
 * that device and the button.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Button;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.SelectingDialog;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;

import java.util.ArrayList;

final class ColorDeviceClickListener implements View.OnClickListener {
    private final Button button;
    final ColorConfigActivity colorConfigActivity;

    ColorDeviceClickListener(ColorConfigActivity colorconfigactivity, Button button1) {
        super();
        colorConfigActivity = colorconfigactivity;
        button = button1;
    }


    @Override
    public final void onClick(View view) {
        SelectingDialog selectingdialog = new SelectingDialog(
                colorConfigActivity, colorConfigActivity
                .getResources().getString(R.string.please_select_device));
        ArrayList arraylist = DeviceCache.getCache();
        // If the cache is empty, the dialog has already been built but is never shown, so the tap
        // does nothing visible.
        if (arraylist.size() == 0) {
            return;
        }
        // Entries are added in cache order and labelled by device name.
        for (int i = 0; i < arraylist.size(); i++) {
            Device device = (Device) arraylist.get(i);
            selectingdialog.addItem(device.getName(), new ColorDeviceSelectListener(
                    this, device, button));
        }

        selectingdialog.show();
        return;
    }
}
