/*
 * Opens a channel picker for the current device on the color config screen, sized by the device's
 * channel count. The new dialog is stored on the activity. After it is shown, it is given a
 * ColorChannelSelectListener that receives the chosen channels together with the button passed in
 * here.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Button;

import com.Relicam.ujet.suv.R;
import com.lorbemex.views.ChoiceDialog;

final class ColorChannelClickListener implements View.OnClickListener {
    private final Button button;
    final ColorConfigActivity colorConfigActivity;

    ColorChannelClickListener(ColorConfigActivity colorconfigactivity, Button button1) {
        super();
        colorConfigActivity = colorconfigactivity;
        button = button1;
    }

    @Override
    public final void onClick(View view) {
        colorConfigActivity.channelDialog = new ChoiceDialog(colorConfigActivity,
                colorConfigActivity.getString(R.string.channel_selecter), colorConfigActivity.device.getChannel(), true);
        colorConfigActivity.channelDialog.show();
        colorConfigActivity.channelDialog.setSelectionListener(new ColorChannelSelectListener(this, button));
    }
}
