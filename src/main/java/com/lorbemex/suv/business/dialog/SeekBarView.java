/*
 * Horizontal seek bar built from a TrackLayout that holds a single thumb ImageView; callers embed
 * the track through getView. During layout, the track turns leftRatio and rightRatio into the
 * pixel bounds minX and maxX and places the thumb from progress. TrackTouchHandler drags the thumb
 * within those bounds and reports a fraction from 0 to 1 to the listener. These package-level
 * fields are the state that both helper classes read and write.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Relicam.ujet.suv.R;

public final class SeekBarView {

	private TrackLayout track;
	SeekBarListener listener;
	ImageView thumb;
	/**
	 * Fractions of the usable track width that limit the thumb; a value of 0 means no limit on
	 * that side.
	 */
	float leftRatio;
	float rightRatio;
	Handler handler = new Handler();
	private TrackTouchHandler trackTouchHandler = new TrackTouchHandler(this);
	/**
	 * The track spans max units and the thumb is thumbSpan units wide, so by default the thumb is
	 * 4/24 of the track, one sixth.
	 */
	int max = 24;
	int progress;
	int thumbSpan = 4;
	/**
	 * Pixel bounds for the thumb's left edge, recomputed on every track layout.
	 */
	int minX;
	int maxX;
	/**
	 * Distance from the touch point to the thumb's left edge at ACTION_DOWN, so the grip point
	 * stays under the finger while dragging.
	 */
	float touchOffset;


	public SeekBarView(Context context) {
		track = new TrackLayout(this, context);
		track.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		thumb = new ImageView(context);
		track.setOnTouchListener(trackTouchHandler);
		track.addView(thumb);
	}

	public final void applyTrackBackground() {
		track.setBackgroundResource(R.drawable.timebar1);
	}

	public final void setRatioLimits(float min, float max) {
		// These log the previous limits, because the fields are only assigned on the lines below.
		Log.e("", "mLeftRatioLimit" + leftRatio);
		Log.e("", "mRightRatioLimit" + rightRatio);
		leftRatio = min;
		rightRatio = max;
		// Triggers a new layout so that onLayout recomputes minX and maxX from the new ratios.
		track.requestLayout();
	}

	public final void setThumbColor(int color) {
		thumb.setBackgroundColor(color);
	}

	public final void setTrackLayoutParams(ViewGroup.LayoutParams layoutParams) {
		track.setLayoutParams(layoutParams);
	}

	public final void setListener(SeekBarListener listener) {
		this.listener = listener;
	}

	public final View getView() {
		return this.track;
	}

}
