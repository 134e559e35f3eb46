/*
 * Before opening the DevList screen, refreshes DeviceCache.flags. Each cached device's flag
 * records whether a device with the same name is among the window manager's connected devices.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;

import java.util.ArrayList;

final class OpenDeviceListClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	OpenDeviceListClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();

		int i = DeviceCache.getCache().size();
		for (int j = 0;; j++) {
			// The loop ends only here, after every cache index is done. With an empty cache, the
			// list opens at once.
			if (j >= i) {
				intent.setClass(activity, DevList.class);
				activity.startActivity(intent);
				return;
			}
			// mark each cached device that is currently connected
			DeviceCache.flags.set(j, Boolean.valueOf(false));
			for (Device device : (ArrayList<Device>) activity.windowManager.getConnectedDevices())
				if (device.getName().equals(
						DeviceCache.getCache().get(j).getName())) {
					DeviceCache.flags.set(j, Boolean.valueOf(true));
					break;
				}
		}
	}
}
