/*
 * Closes the alarm detail screen when its close button is clicked, by finishing the activity.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class AlarmDetailCloseListener implements View.OnClickListener {
	final AlarmDetailActivity activity;

	AlarmDetailCloseListener(AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
