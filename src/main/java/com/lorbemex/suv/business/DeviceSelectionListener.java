/*
 * Opens or closes a channel window when a channel chip is toggled. If the window manager refuses
 * to open one, the user is told the window limit is reached and the chip is unchecked again.
 */
package com.lorbemex.suv.business;

import com.lorbemex.views.ChipGroup;
import com.lorbemex.views.ChipSelectListener;

final class DeviceSelectionListener implements ChipSelectListener {
	final SuperMEyeActivity activity;

	private final ChipGroup callback;

	DeviceSelectionListener(SuperMEyeActivity activity, ChipGroup callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onItemChecked(int index, boolean checked) {
		// Chip index 0 maps to channel 1. Indexes at or beyond the device's channel count are
		// ignored.
		if (index < activity.device.getChannel()) {
			if (!checked) {
				activity.windowManager.closeChannel(activity.device, index + 1);
			} else {
				if (!activity.windowManager
						.openChannel(activity.device, index + 1)) {
					activity.notifyMaxWindows();
					callback.deselect(index);
				}
			}
		}
	}
}
