/*
 * Applies a device chosen in the color config device dialog. It stores the device on the activity,
 * shows its name, and rebuilds the channel list as every channel from 1 up to the device's channel
 * count, drawn as a row of labels. A single-channel device enables the button and immediately
 * starts reading its color settings, while a multi-channel device leaves the button disabled.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Button;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.data.Device;

import java.util.ArrayList;

final class ColorDeviceSelectListener implements View.OnClickListener {
    private final Button button;
    private final Device device;
    final ColorDeviceClickListener parentListener;

    ColorDeviceSelectListener(ColorDeviceClickListener colordeviceclicklistener, Device device1, Button button2) {
        super();
        parentListener = colordeviceclicklistener;
        device = device1;
        button = button2;
    }

    @Override
    public final void onClick(View view) {
        parentListener.colorConfigActivity.device = device;
        parentListener.colorConfigActivity.deviceNameView.setText(parentListener.colorConfigActivity.device
                .getName());
        // The old channel row and channels are cleared first. With zero channels both stay empty.
        parentListener.colorConfigActivity.channelLayout.removeAllViews();
        parentListener.colorConfigActivity.channels.clear();
        parentListener.colorConfigActivity.channelCount = parentListener.colorConfigActivity.device.getChannel();
        if (parentListener.colorConfigActivity.channelCount == 0) {
            return;
        } else {
            // Channels are numbered from 1; for example, a device with 4 channels fills channels
            // with 1, 2, 3, 4 and the labels with "1" to "4".
            for (int i = 0; i < parentListener.colorConfigActivity.channelCount; i++) {
                parentListener.colorConfigActivity.channels.add(Integer.valueOf(i + 1));
            }

            ArrayList arraylist = new ArrayList();
            for (int i = 0; i < parentListener.colorConfigActivity.channels.size(); i++) {
                arraylist.add(new StringBuilder()
                        .append(parentListener.colorConfigActivity.channels.get(i)).toString());
            }

            RowLayoutBuilder rowlayoutbuilder = new RowLayoutBuilder(parentListener.colorConfigActivity, arraylist);
            parentListener.colorConfigActivity.channelLayout.addView(rowlayoutbuilder.getContainer());
            // This follows the same rule as after a channel pick: only a one-channel device
            // enables the button and starts connect mode 1 with a progress message.
            button.setEnabled(false);
            if (parentListener.colorConfigActivity.channelCount == 1) {
                button.setEnabled(true);
                parentListener.colorConfigActivity.connect(parentListener.colorConfigActivity.device, 1);
                parentListener.colorConfigActivity.progressDialog.setMessage(parentListener.colorConfigActivity
                        .getString(R.string.getting_color_config));
                parentListener.colorConfigActivity.progressDialog.show();
            }
            return;
        }
    }
}
