/*
 * Writes the hour and minute picked in the time dialog into the search activity's shared calendar,
 * then applies them.
 */
package com.lorbemex.suv.business;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final VideoSearchActivity activity;

	StartTimeSetListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// These are the same fields DateSetListener's time picker reads.
		activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.calendar.set(Calendar.MINUTE, minute);
		// applyPickedTime runs only after both fields are set, in the same order DateSetListener
		// uses.
		VideoSearchActivity.applyPickedTime(activity);
	}
}
