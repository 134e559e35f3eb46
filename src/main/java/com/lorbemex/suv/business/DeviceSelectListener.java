/*
 * Opens a dialog that lists every cached device by name. Each item is bound to a
 * DeviceChosenListener, which applies the pick to the encode config screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.SelectingDialog;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;

import java.util.ArrayList;

final class DeviceSelectListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	DeviceSelectListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SelectingDialog dialog = new SelectingDialog(activity, activity
				.getResources().getString(R.string.please_select_device));
		ArrayList<Device> devList = DeviceCache.getCache();
		// When the device cache is empty, no dialog is shown and the click does nothing.
		if (0 == devList.size()) {
		} else {
			for (int i = 0; i < devList.size(); i++) {
				Device device = devList.get(i);
				dialog.addItem(device.getName(), new DeviceChosenListener(this,
						device));
			}
			dialog.show();
		}
	}
}
