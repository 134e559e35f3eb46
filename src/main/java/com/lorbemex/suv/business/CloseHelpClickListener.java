/*
 * Closes the version and help activity by calling finish() when the view it is attached to is
 * clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class CloseHelpClickListener implements View.OnClickListener {
	final VersionHelpActivity activity;

	CloseHelpClickListener(VersionHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
