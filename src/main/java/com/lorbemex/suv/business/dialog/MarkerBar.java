/*
 * Builds a row of clickable markers over a fixed-width RelativeLayout. Each marker is a Button
 * placed by its left margin and tagged with a caller object. Releasing a marker reports that tag
 * to the MarkerListener through MarkerTouchListener.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.Relicam.ujet.suv.R;

public final class MarkerBar
{
	private Context context;
	private RelativeLayout container;
	private int width;
	/**
	 * Drawable resource given to each marker; 0 would leave the default Button background.
	 */
	private int markerBackground;
	MarkerListener listener;

	public MarkerBar(Context context, int width, MarkerListener listener, int height)
	{
		this.context = context;
		this.width = width;
		this.markerBackground = R.drawable.slider;
		this.listener = listener;

		this.container = new RelativeLayout(context);
		// A height of 0 or less falls back to WRAP_CONTENT.
		this.container.setLayoutParams(new ViewGroup.LayoutParams(this.width, height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
	}

	public final View getView()
	{
		return this.container;
	}

	/**
	 * Width and offset are pixels inside the container. TimeBar passes a record's span and its
	 * distance from midnight, and nothing stops markers from overlapping.
	 */
	public final void addMarker(int width, int offset, Object tag)
	{
		Button marker = new Button(this.context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = offset;
		// Markers sit on the bottom edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		marker.setLayoutParams(params);
		marker.setTag(tag);
		if (this.markerBackground != 0)
		{
			marker.setBackgroundResource(this.markerBackground);
		}
		marker.setClickable(true);

		// The touch listener returns false, so the click listener still runs after the release.
		marker.setOnTouchListener(new MarkerTouchListener(this));
		marker.setOnClickListener(new MarkerClickListener(this));

		this.container.addView(marker, params);
	}
}
