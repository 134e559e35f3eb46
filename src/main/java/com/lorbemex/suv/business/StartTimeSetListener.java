package com.lorbemex.suv.business;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final VideoSearchActivity activity;

	StartTimeSetListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Fields 11 and 12 take the hour and minute, the same fields DateSetListener's time picker
		// reads.
		activity.calendar.set(11, hourOfDay);
		activity.calendar.set(12, minute);
		VideoSearchActivity.applyPickedTime(activity);
	}
}
