/*
 * Switches the configuration screen to the chosen device, shows a progress message and starts a
 * configuration request for that device.
 */
package com.lorbemex.suv.business;

import android.util.Log;
import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;

final class ConfigDeviceItemClickListener implements View.OnClickListener {
	final ConfigDeviceClickListener owner;
	private final Device device;

	ConfigDeviceItemClickListener(ConfigDeviceClickListener owner, Device device) {
		this.owner = owner;
		this.device = device;
	}

	@Override
	public final void onClick(View w) {
		Log.e("SystemConfigActivity", "click");
		// The device is stored on the activity first, because the next lines and the request read
		// it from there.
		owner.activity.device = device;
		owner.activity.deviceNameView.setText(owner.activity.device.getName());
		owner.activity.progressDialog
				.setMessage(owner.activity
						.getString(R.string.getting_system_config));
		owner.activity.progressDialog.show();
		// Request type 1 is the same one ReloadConfigClickListener sends, while
		// SaveConfigClickListener sends type 2.
		SystemConfigActivity.startRequest(owner.activity, owner.activity.device, 1);
	}
}
