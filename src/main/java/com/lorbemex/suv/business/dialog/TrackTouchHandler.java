/*
 * Touch listener for the seek bar track: it drags the thumb between the owner's minX and maxX and
 * reports the new position as a fraction of that range.
 */
package com.lorbemex.suv.business.dialog;

import android.view.MotionEvent;
import android.view.View;

final class TrackTouchHandler implements View.OnTouchListener {
	final SeekBarView owner;

	TrackTouchHandler(SeekBarView seekbarview) {
		this.owner = seekbarview;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.touchOffset = x - owner.thumb.getLeft();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			// The thumb moves only when the allowed range is wider than the thumb; otherwise the
			// events are ignored.
			if (owner.maxX - owner.minX > owner.thumb.getWidth()) {
				float newX = x - owner.touchOffset;
				newX = (newX >= owner.minX) ? newX : owner.minX;
				newX = (newX <= owner.maxX) ? newX : owner.maxX;
				owner.thumb.layout((int) newX, 0,
						(int) newX + owner.thumb.getWidth(),
						owner.thumb.getHeight());
				// With minX 0 and maxX 400, a thumb left edge at 100 reports 0.25. The + 0.0f
				// forces float division.
				if (null != owner.listener && newX >= 0
						&& newX <= view.getWidth() - owner.thumb.getWidth()) {
					owner.listener.onProgress((owner.thumb.getLeft() - owner.minX)
							/ ((owner.maxX - owner.minX) + 0.0f));
				}
			}
			break;

		}
		// Returning true consumes ACTION_DOWN, which is what lets the later MOVE and UP events
		// reach this listener.
		return true;
	}
}
