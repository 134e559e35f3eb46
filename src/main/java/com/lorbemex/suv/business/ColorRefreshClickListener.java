/*
 * Re-reads the color settings for the current device when its refresh button is tapped, but only
 * while exactly one channel is selected; it then connects in mode 1 and shows the loading progress
 * dialog. Any other channel count makes the tap do nothing.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class ColorRefreshClickListener implements View.OnClickListener {
    final ColorConfigActivity colorConfigActivity;

    ColorRefreshClickListener(ColorConfigActivity colorconfigactivity) {
        super();
        colorConfigActivity = colorconfigactivity;
    }

    @Override
    public final void onClick(View view) {
        if (colorConfigActivity.channelCount == 1) {
            colorConfigActivity.connect(colorConfigActivity.device, 1);
            colorConfigActivity.progressDialog.setMessage(colorConfigActivity
                    .getString(R.string.getting_color_config));
            colorConfigActivity.progressDialog.show();
        }
    }
}
