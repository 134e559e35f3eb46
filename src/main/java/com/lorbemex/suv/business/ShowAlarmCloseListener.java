/*
 * Closes the alarm display by finishing ShowAlarmActivity when the attached close view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ShowAlarmCloseListener implements android.view.View.OnClickListener {
	final ShowAlarmActivity   activity;

	ShowAlarmCloseListener(ShowAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
