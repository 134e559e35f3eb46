/*
 * Click listener bound to one Device. A click makes that device the PushSetActivity's current
 * device, selects every one of its channels, builds a fresh channel dialog and label row, and
 * clears the alarm type state. The screen ends in the same shape PushSetChannelSelectListener
 * produces for several channels: refresh is disabled and no server query is sent.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.ImageView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.data.Device;
import com.lorbemex.views.ChoiceDialog;

/**
 * Switches the push screen to a new device and selects all of its channels.
 */
final class PushSetDeviceClickListener implements
		android.view.View.OnClickListener {
	final PushSetActivity   activity;

	private final Device                  device;

	PushSetDeviceClickListener(PushSetActivity activity, Device device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public final void onClick(View v) {
		// The device is stored first because the following lines read it back through
		// activity.device.
		activity.device = device;
		activity.deviceNameView.setText(activity.device.getName());
		activity.channelCount = activity.device.getChannel();
		// The three lists are cleared in place and refilled, so after the loop each holds exactly
		// channelCount entries. A channelCount of 0 leaves all three empty.
		activity.channelLabels.clear();
		activity.selectedChannels.clear();
		activity.channelIndexes.clear();
		// Labels and channel numbers are 1-based, while checked indexes are 0-based. With 4
		// channels: labels "1".."4", channels 1..4, indexes 0..3.
		for (int i = 0; i < activity.channelCount; i++) {
			activity.channelLabels.add(i + 1 + "");
			activity.selectedChannels.add(i + 1);
			activity.channelIndexes.add(i);
		}
		// A new ChoiceDialog is built for each device so that its item count matches channelCount.
		activity.channelDialog = new ChoiceDialog(activity, activity
				.getResources().getString(R.string.select_channel),
				activity.channelCount, false);
		// Every index is checked, matching selectedChannels, so the dialog opens with all channels
		// ticked.
		activity.channelDialog.setCheckedItems(activity.channelIndexes);
		activity.channelDialog
				.setSelectionListener(activity.channelChangeListener);
		activity.multiItemBar.removeAllViews();
		activity.channelView = new RowLayoutBuilder(activity,
				activity.channelLabels).getContainer();
		activity.multiItemBar.addView(activity.channelView);
		PushSetActivity.clearAlarmTypeMask(activity);
		// Type slots 1 to 7 are cleared and their icons hidden; slot 0 is left as is.
		for (int i = 1; i < 8; i++) {
			activity.typeFlags.set(i, false);
			((ImageView) activity.typeIconMap.get(i))
					.setVisibility(View.INVISIBLE);
		}
		// Refresh stays off until a single channel is chosen.
		activity.refreshButton.setEnabled(false);
	}

}
