/*
 * Opens a device chooser for the network configuration screen. It lists every device in
 * DeviceCache by name, in cache order, and attaches a NetworkConfigDeviceSelectListener to each
 * entry.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.SelectingDialog;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;

import java.util.ArrayList;

final class NetworkConfigDeviceClickListener implements View.OnClickListener {
	final NetworkConfigActivity   activity;

	NetworkConfigDeviceClickListener(NetworkConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SelectingDialog dialog = new SelectingDialog(activity,
				activity.getString(R.string.please_select_device));
		ArrayList<Device> cache = DeviceCache.getCache();
		// With an empty cache, no dialog is shown, so the click has no visible effect.
		if (cache.size() != 0) {
			for (int i = 0; i < cache.size(); i++) {
				Device device = cache.get(i);
				dialog.addItem(
						device.getName(),
						new NetworkConfigDeviceSelectListener(
								this, device));
			}
			dialog.show();
		}
	}

}
