/*
 * Opens a date picker for the search end time, seeded from the shared calendar.
 */
package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.view.View;

import com.Relicam.ujet.suv.R;

import java.util.Calendar;

final class EndDateClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	EndDateClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A click while a date picker is already showing is ignored, so two pickers never stack.
		if ((activity.startDatePicker == null)
				|| (!activity.startDatePicker.isShowing())) {
			// Mode 1 tells DateSetListener to keep the calendar's hour and minute.
			activity.pickerMode = 1;
			activity.startDatePicker = new DatePickerDialog(activity,
					activity.dateSetListener, activity.calendar.get(Calendar.YEAR),
					activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
			activity.startDatePicker.setTitle(R.string.select_date);
			activity.startDatePicker.show();
		}
	}
}
