/*
 * Closes the system configuration activity by calling finish() when the view it is attached to is
 * clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	CloseActivityClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
