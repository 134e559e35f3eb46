/*
 * Applies the channels picked in the color config channel dialog. It replaces the activity's
 * channel list and redraws the row of channel labels. When exactly one channel is chosen, it also
 * enables the button and starts reading that channel's color settings.
 */
package com.lorbemex.suv.business;

import android.widget.Button;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.views.ChannelChangeListener;

import java.util.ArrayList;

final class ColorChannelSelectListener implements ChannelChangeListener {
    private final Button button;
    final ColorChannelClickListener parentListener;

    ColorChannelSelectListener(ColorChannelClickListener colorchannelclicklistener, Button button1) {
        super();
        parentListener = colorchannelclicklistener;
        button = button1;
    }

    @Override
    public final void onChannelsChanged(ArrayList arraylist) {
        // The old list is cleared, then the field is pointed at the dialog's new list, and
        // channelCount follows its size.
        parentListener.colorConfigActivity.channels.clear();
        parentListener.colorConfigActivity.channels = arraylist;
        parentListener.colorConfigActivity.channelCount = parentListener.colorConfigActivity.channels.size();
        // With no channels chosen, the method stops here and leaves the old label row and button
        // state untouched.
        if (parentListener.colorConfigActivity.channelCount == 0) {
            return;
        }
        ArrayList labels = new ArrayList();
        for (int i = 0; i < parentListener.colorConfigActivity.channelCount; i++) {
            labels.add(new StringBuilder()
                    .append(parentListener.colorConfigActivity.channels.get(i)).toString());
        }

        parentListener.colorConfigActivity.channelLayout.removeAllViews();
        RowLayoutBuilder rowlayoutbuilder = new RowLayoutBuilder(parentListener.colorConfigActivity, labels);
        parentListener.colorConfigActivity.channelLayout.addView(rowlayoutbuilder.getContainer());
        // The button is disabled for several channels and enabled only for a single one, which
        // also starts connect mode 1 with a progress dialog; for example, picking channels 2 and 4
        // shows both labels but leaves the button off.
        button.setEnabled(false);
        if (parentListener.colorConfigActivity.channelCount == 1) {
            button.setEnabled(true);
            parentListener.colorConfigActivity.connect(parentListener.colorConfigActivity.device, 1);
            parentListener.colorConfigActivity.progressDialog.setMessage(parentListener.colorConfigActivity
                    .getString(R.string.getting_color_config));
            parentListener.colorConfigActivity.progressDialog.show();
        }
    }
}
