package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.view.View;

import com.Relicam.ujet.suv.R;

final class EndDateClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	EndDateClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Shares startDatePicker with the start picker, so only one date dialog opens at a time.
		// pickerMode 1 marks the end date.
		if ((activity.startDatePicker == null)
				|| (!activity.startDatePicker.isShowing())) {
			activity.pickerMode = 1;
			activity.startDatePicker = new DatePickerDialog(activity,
					activity.dateSetListener, activity.calendar.get(1),
					activity.calendar.get(2), activity.calendar.get(5));
			activity.startDatePicker.setTitle(R.string.select_date);
			activity.startDatePicker.show();
		}
	}
}
