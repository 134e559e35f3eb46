/*
 * Click handler on the alarm detail screen that refreshes its list, passing the string time as the
 * key.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class TimeFieldClickListener implements View.OnClickListener {
	final AlarmDetailActivity activity;

	TimeFieldClickListener(AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refreshList("time");
	}
}
