/*
 * Starts writing the color settings to the selected channels when the setting button is tapped.
 * With no channels selected it returns at once; otherwise it reconnects to the device and shows a
 * progress message naming the first channel.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class ColorSettingClickListener implements View.OnClickListener {
    final ColorConfigActivity colorConfigActivity;

    ColorSettingClickListener(ColorConfigActivity colorconfigactivity) {
        super();
        colorConfigActivity = colorconfigactivity;
    }


    @Override
    public final void onClick(View view) {
        if (colorConfigActivity.channels.size() <= 0) {
            return;
        } else {
            // Unlike refresh, this disconnects before connecting, and it uses mode 2. The result
            // count starts again at 0 for this write pass.
            colorConfigActivity.channelIndex = 0;
            colorConfigActivity.disconnect();
            colorConfigActivity.connect(colorConfigActivity.device, 2);
            // The message is the setting text with the first channel number appended; for example,
            // channels [3, 5] give the setting text followed by 3.
            colorConfigActivity.progressDialog.setMessage((new StringBuilder()).append(colorConfigActivity
                            .getString(R.string.setting_color))
                            .append(colorConfigActivity.channels.get(0))
                            .toString());
            colorConfigActivity.progressDialog.show();
            return;
        }
    }
}
