package com.lorbemex.suv.business;

import android.view.View;

/**
 * Click handler that hands off to the activity's panel toggle.
 */
final class TogglePanelClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	TogglePanelClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.togglePanel();
	}
}
