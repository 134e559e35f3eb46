/*
 * Asks again for the network configuration of whichever device is in currentConfig, showing the
 * loading progress dialog first.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class NetworkConfigRefreshListener implements View.OnClickListener {
	final NetworkConfigActivity   activity;

	NetworkConfigRefreshListener(NetworkConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.progressDialog.setMessage(activity
				.getString(R.string.getting_network_config));
		activity.progressDialog.show();
		activity.requestConfig(
				activity.currentConfig);
	}

}
