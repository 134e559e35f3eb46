/*
 * Closes the network configuration screen by finishing NetworkConfigActivity whenever the attached
 * close view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class NetworkConfigCloseListener implements android.view.View.OnClickListener {
	final NetworkConfigActivity   activity;

	NetworkConfigCloseListener(NetworkConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
