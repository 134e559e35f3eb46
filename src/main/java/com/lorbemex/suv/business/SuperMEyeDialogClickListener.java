/*
 * Applies the split-screen choice from a dialog, then redraws the channel bar for the activity's
 * current device.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

import java.util.ArrayList;

final class SuperMEyeDialogClickListener implements
		DialogInterface.OnClickListener {
	final SuperMEyeActivity   activity;

	SuperMEyeDialogClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		// Dialog positions 0, 1 and 2 map to 1, 4 and 9 windows; any other position keeps the
		// current mode.
		switch (index) {
		case 0:
			activity.windowManager.setSplitMode(1);
			break;
		case 1:
			activity.windowManager.setSplitMode(4);
			break;
		case 2:
			activity.windowManager.setSplitMode(9);
			break;
		default:
			break;
		}
		// Every channel of the device is first marked closed. Each channel open in a window is
		// then marked open again at bar index channel - 1, since channels are one-based; for
		// example, channel 2 lights bar slot 1.
		if (activity.device != null) {
			int count = activity.device.getChannel();
			for (int i = 0; i < count; i++) {
				activity.channelBar.setChannelClosed(i);
			}
			ArrayList<Integer> selectedChannels = activity.windowManager
					.getOpenChannels(activity.device);
			for (int channel : selectedChannels) {
				activity.channelBar.setChannelOpen(channel - 1);
			}
		}
	}

}
