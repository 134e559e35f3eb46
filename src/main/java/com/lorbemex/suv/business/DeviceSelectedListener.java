/*
 * Reacts to a device chip being checked. It records the previous device and makes the chosen
 * cached device current. It decides whether to reconnect in the background, then rebuilds the
 * channel chips with the device's open channels preselected.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.views.ChipSelectListener;

import java.util.ArrayList;

final class DeviceSelectedListener implements ChipSelectListener {
	final SuperMEyeActivity activity;

	DeviceSelectedListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChecked(int index, boolean checked) {
		if (checked) {
			// Only a change of device cancels the other enabled state and remembers the old
			// device. Re-checking the same index skips this step.
			if (activity.selectedIndex != index) {
				activity.cancelOtherEnabled();
				if (activity.device != null) {
					activity.oldDevice = activity.device;
				}
			}
			activity.selectedIndex = index;
			activity.device = DeviceCache.getCache().get(
					activity.selectedIndex);
			activity.enabled = true;
			activity.device.setVideoEnabled(true);
			ArrayList<Integer> channels = activity.windowManager
					.getOpenChannels(activity.device);

			// any open channel clears the flag
			for (Integer i : channels) {
				activity.enabled = false;
			}
			// A reconnect thread starts only when the host has no dot, no channel is open and the
			// device is not already enabled.
			if ((activity.device.getHost() != null)
					&& (!activity.device.getHost().contains("."))) {
				if ((activity.enabled) && (!activity.device.enabled)) {
					new DeviceLoadThread(this).start();
				}
			}

			if (activity.device != null) {
				if (activity.channelBar.getChipCount() != 0) {
					activity.channelBar.clear();
				}
				for (int i = 0, j = activity.device.getChannel(); i < j; i++) {
					activity.channelBar.addChip(i, String.valueOf(i + 1),
							0);
				}
				channels = activity.windowManager
						.getOpenChannels(activity.device);
				for (Integer i : channels) {
					int channelIndex = i.intValue();
					// Open channels are numbered from 1 while chips are indexed from 0, so open
					// channel 3 selects chip 2.
					activity.channelBar.select(channelIndex - 1);
				}
			}
		}
	}
}
