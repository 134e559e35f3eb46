/*
 * Shows a no-response toast on click, but only while the encode config screen's channel count is
 * exactly one. Otherwise the click does nothing.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

final class DvrNoResponseListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	DvrNoResponseListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (1 == activity.channelCount) {
			Toast.makeText(activity.getApplicationContext(), "DVR无响应",
					Toast.LENGTH_SHORT).show();
		}
	}
}
