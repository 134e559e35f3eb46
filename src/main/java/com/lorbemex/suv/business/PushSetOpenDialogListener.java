/*
 * Shows PushSetActivity's channel dialog when the attached view is clicked. The dialog must
 * already exist in channelDialog.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class PushSetOpenDialogListener implements android.view.View.OnClickListener {
	final PushSetActivity   activity;

	PushSetOpenDialogListener(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.channelDialog.show();
	}
}
