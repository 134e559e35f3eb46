/*
 * Passes each touch on the end time field through to the field itself while its input type is
 * briefly blanked.
 */
package com.lorbemex.suv.business;

import android.view.MotionEvent;
import android.view.View;

final class EndInputTouchListener implements View.OnTouchListener {
	final VideoSearchActivity activity;

	EndInputTouchListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// handle the touch without bringing up the soft keyboard
		int inType = activity.endTimeEdit.getInputType();
		// Input type 0 is TYPE_NULL. The old type is restored right after the event, and returning
		// true consumes the touch.
		activity.endTimeEdit.setInputType(0);
		activity.endTimeEdit.onTouchEvent(event);
		activity.endTimeEdit.setInputType(inType);
		return true;
	}
}
