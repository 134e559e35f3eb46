/*
 * After a date is picked, writes it into the search activity's shared calendar. It then opens a
 * 24-hour time picker seeded from that calendar, and the result goes to timeSetListener.
 */
package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.Relicam.ujet.suv.R;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final VideoSearchActivity activity;

	DateSetListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Nothing happens while a time picker is already showing, so a repeated date callback
		// cannot stack a second one.
		if ((activity.startTimePicker == null)
				|| (!activity.startTimePicker.isShowing())) {
			activity.calendar.set(year, monthOfYear, dayOfMonth);
			// Mode 0, set by StartDateClickListener, resets the time to 00:00. Mode 1, from
			// EndDateClickListener, keeps the calendar's hour and minute.
			if (activity.pickerMode == 0) {
				activity.calendar.set(Calendar.HOUR_OF_DAY, 0);
				activity.calendar.set(Calendar.MINUTE, 0);
			}
			VideoSearchActivity.applyPickedTime(activity);
			activity.startTimePicker = new TimePickerDialog(activity,
					activity.timeSetListener,
					activity.calendar.get(Calendar.HOUR_OF_DAY),
					activity.calendar.get(Calendar.MINUTE), true);
			activity.startTimePicker.setTitle(R.string.select_time);
			activity.startTimePicker.show();
		}
	}
}
