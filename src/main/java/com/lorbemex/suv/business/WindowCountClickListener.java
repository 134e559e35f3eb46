/*
 * Keeps the SuperMEyeActivity it was built with and calls its chooseWindowCount on each click,
 * ignoring the clicked view.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Header button that hands off to the activity's window count chooser.
 */
final class WindowCountClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	WindowCountClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chooseWindowCount();
	}
}
