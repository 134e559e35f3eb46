/*
 * Switches the video search screen to a chosen device. Its name is shown and every channel from 1
 * to its channel count is selected. The channel row is rebuilt and a fresh channel dialog is
 * created.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.data.Device;
import com.lorbemex.views.ChoiceDialog;

final class VideoDeviceClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	private final Device device;

	VideoDeviceClickListener(VideoSearchActivity activity, Device device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public final void onClick(View w) {
		activity.device = device;
		activity.deviceNameView.setText(activity.device.getName());
		activity.channelCount = activity.device.getChannel();
		activity.channelContainer.removeAllViews();
		activity.channelNames.clear();
		activity.channels.clear();
		// A device with 4 channels gives labels 1 to 4 and channels 1 to 4. A count of 0 leaves
		// both lists empty.
		for (int i = 1; i <= activity.channelCount; i++) {
			activity.channelNames.add(i + "");
			activity.channels.add(i);
		}
		activity.channelMask = VideoSearchActivity
				.channelMaskOf(activity.channels);
		activity.channelSelectView = new RowLayoutBuilder(activity,
				activity.channelNames).getContainer();
		activity.channelContainer.addView(activity.channelSelectView);
		// A new dialog replaces the old one, so its size matches this device's channel count.
		activity.channelDialog = new ChoiceDialog(activity,
				activity.getString(R.string.please_select_device),
				activity.channelCount, true);
		activity.channelDialog
				.setSelectionListener(activity.channelSelectListener);
	}
}
