/*
 * Starts an AppUpdater for the version help screen after setting the shared static click counter
 * to 1.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.net.AppUpdater;

final class StartNetTaskClickListener implements View.OnClickListener {
	final VersionHelpActivity activity;

	StartNetTaskClickListener(VersionHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VersionHelpActivity.clickCount = 1;
		new AppUpdater(activity);
	}
}
