package com.lorbemex.suv.business;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class StartInputTouchListener implements View.OnTouchListener {
	final VideoSearchActivity activity;

	StartInputTouchListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// handle the touch without bringing up the soft keyboard
		int inType = activity.startTimeEdit.getInputType();
		// TYPE_NULL applies to this one event only; restoring keeps the field's input type.
		// Returning true consumes the touch.
		activity.startTimeEdit.setInputType(InputType.TYPE_NULL);
		activity.startTimeEdit.onTouchEvent(event);
		activity.startTimeEdit.setInputType(inType);
		return true;
	}
}
