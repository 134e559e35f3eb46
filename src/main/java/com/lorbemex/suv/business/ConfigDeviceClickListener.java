/*
 * Builds a device picker for the system configuration screen. Each cached device becomes one item
 * in a SelectingDialog, and clicking that item loads the device's configuration.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.business.dialog.SelectingDialog;

import java.util.ArrayList;

final class ConfigDeviceClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	ConfigDeviceClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SelectingDialog dialog = new SelectingDialog(activity,
				activity.getString(R.string.please_select_device));
		ArrayList<Device> devices = DeviceCache.getCache();
		// With an empty cache the dialog is built but never shown, so the click has no visible
		// effect.
		if (devices.size() != 0) {
			for (int i = 0; i < devices.size(); i++) {
				Device device = devices.get(i);
				dialog.addItem(device.getName(), new ConfigDeviceItemClickListener(this,
						device));
			}
			dialog.show();
		}
	}
}
