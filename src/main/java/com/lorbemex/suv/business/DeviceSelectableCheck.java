/*
 * Chip filter that allows only the chip whose index matches the cache position of the activity's
 * current device. With no current device, every index is refused.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.views.ChipFilter;

final class DeviceSelectableCheck implements ChipFilter {
	final SuperMEyeActivity activity;

	DeviceSelectableCheck(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean canSelect(int index) {
		int len = DeviceCache.size();
		if (activity.device != null) {
			for (int i = 0; i < len; i++) {
				if (DeviceCache.getCache().get(i)
						.equals(activity.device)) {
					if (index == i) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
