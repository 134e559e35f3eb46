/*
 * Frame that hosts the seek bar thumb and writes its geometry back to the owning SeekBarView. Each
 * layout pass derives minX and maxX from the ratio limits and positions the thumb from progress.
 * Each change in width schedules a thumb resize sized from thumbSpan and max.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.widget.FrameLayout;

final class TrackLayout extends FrameLayout {
	final SeekBarView owner;

	private int lastWidth;

	public TrackLayout(SeekBarView seekBarView, Context context) {
		super(context);
		this.owner = seekBarView;
	}

	protected final void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		// The usable width excludes the thumb so its right edge cannot pass the track's end. For
		// example, a 480-wide track with an 80-wide thumb allows left edges from 0 to 400.
		int width = getMeasuredWidth() - owner.thumb.getMeasuredWidth();
		if (owner.leftRatio == 0) {
			owner.minX = 0;
		} else {
			owner.minX = (int) (width * owner.leftRatio);
		}
		if (owner.rightRatio == 0) {
			owner.maxX = width;
		} else {
			owner.maxX = (int) (width * owner.rightRatio);
		}
		// This scales by the full measured width, not the usable width, and then clamps into
		// minX..maxX. With progress 12 of 24 on a 480-wide track, thumbX is 240.
		int thumbX = (int) ((float) owner.progress / owner.max * getMeasuredWidth());

		thumbX = (thumbX > owner.minX ? thumbX : owner.minX);
		thumbX = (thumbX < owner.maxX ? thumbX : owner.maxX);

		owner.thumb.layout(thumbX, 0,
				(thumbX + owner.thumb.getMeasuredWidth()),
				owner.thumb.getMeasuredHeight());
	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int currentWidth = getMeasuredWidth();
		// The resize is posted only when the width changes, so repeated measure passes do not
		// queue it again.
		if (lastWidth != currentWidth) {
			lastWidth = currentWidth;
			// For example, a width of 480 times 4 over 24 gives an 80-pixel thumb.
			int thumbWidth = currentWidth * owner.thumbSpan / owner.max;
			// Posting to the handler runs the resize after the current measure pass has finished.
			owner.handler.post(new TrackResizeTask(this, thumbWidth));
		}
	}
}
