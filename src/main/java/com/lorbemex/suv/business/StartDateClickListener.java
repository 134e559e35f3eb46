/*
 * Opens a date picker for the search start time, seeded from the shared calendar, unless a date
 * picker is already on screen.
 */
package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.view.View;

import com.Relicam.ujet.suv.R;

import java.util.Calendar;

final class StartDateClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	StartDateClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if ((activity.startDatePicker == null)
				|| (!activity.startDatePicker.isShowing())) {
			// Mode 0 makes DateSetListener reset the picked time to midnight before the time
			// picker opens.
			activity.pickerMode = 0;
			activity.startDatePicker = new DatePickerDialog(activity,
					activity.dateSetListener, activity.calendar.get(Calendar.YEAR),
					activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
			activity.startDatePicker.setTitle(R.string.select_date);
			activity.startDatePicker.show();
		}
	}
}
