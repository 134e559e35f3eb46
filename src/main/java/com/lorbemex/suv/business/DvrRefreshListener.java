/*
 * Clears the encode config screen's pending request through resetRequestPending. It then shows a
 * no-response toast on every click.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

final class DvrRefreshListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	DvrRefreshListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetRequestPending();
		Toast.makeText(activity.getApplicationContext(), "DVR无响应",
				Toast.LENGTH_SHORT).show();
	}
}
