/*
 * Acts on one device chosen in the network configuration chooser. It makes that device the
 * activity's currentConfig, shows its name and opens a progress dialog, then requests that
 * device's network configuration.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;

final class NetworkConfigDeviceSelectListener implements View.OnClickListener {
	/**
	 * Reaches the activity through the opening listener's activity field instead of holding it
	 * directly.
	 */
	final NetworkConfigDeviceClickListener   listener;

	private final Device                     device;

	NetworkConfigDeviceSelectListener(
			NetworkConfigDeviceClickListener listener, Device device) {
		this.listener = listener;
		this.device = device;
	}

	@Override
	public final void onClick(View view) {
		// currentConfig is set before requestConfig, so a later refresh asks for the same device
		// again.
		listener.activity.currentConfig = device;
		listener.activity.deviceNameView.setText(listener.activity.currentConfig
				.getName());
		listener.activity.progressDialog.setMessage(listener.activity
				.getString(R.string.getting_network_config));
		listener.activity.progressDialog.show();
		listener.activity.requestConfig(
				listener.activity.currentConfig);
	}

}
