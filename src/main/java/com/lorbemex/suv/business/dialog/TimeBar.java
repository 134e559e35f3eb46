/*
 * Builds one day row: a timescale image under a MarkerBar of record markers, both rowWidth pixels
 * wide in a FrameLayout. startOffset and scrollRange map the start and end dates' minutes of day
 * onto pixels of that row. addRecord places a marker for each RecordFile in proportion to its
 * times, and scrollTo pans the frame across the window by a seek ratio.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.RecordFile;
import com.lorbemex.suv.data.DateTime;

public final class TimeBar
{
	private FrameLayout frame;
	private ImageView backgroundView;
	private MarkerBar markers;
	private int startOffset;
	private int scrollRange;
	private int viewWidth;
	private DateTime startDate;
	private DateTime endDate;

	public TimeBar(Context context, int viewWidth, int rowWidth, DateTime startDate, DateTime endDate, MarkerListener listener)
	{
		this.viewWidth = viewWidth;
		this.startDate = startDate;
		this.endDate = endDate;

		this.frame = new FrameLayout(context);
		this.backgroundView = new ImageView(context);
		// The marker row is as tall as the timescale drawable.
		this.markers = new MarkerBar(context, rowWidth, listener, context.getResources().getDrawable(R.drawable.timescale).getIntrinsicHeight());

		this.frame.setLayoutParams(new AbsListView.LayoutParams(rowWidth, AbsListView.LayoutParams.WRAP_CONTENT));
		this.backgroundView.setLayoutParams(new FrameLayout.LayoutParams(rowWidth, FrameLayout.LayoutParams.FILL_PARENT));
		this.backgroundView.setBackgroundResource(R.drawable.timescale);
		this.frame.addView(this.backgroundView);
		this.frame.addView(this.markers.getView());

		// With rowWidth 1440, a start at minute 360 gives startOffset 360, and an end at minute
		// 1080 then gives scrollRange 720.
		this.startOffset = ((int) (startDate.minuteOfDay() / 1440.0F * rowWidth));
		this.scrollRange = (((int) (endDate.minuteOfDay() / 1440.0F * rowWidth)) - this.startOffset);
	}

	public final View getView()
	{
		return this.frame;
	}

	public final void scrollTo(float ratio)
	{
		// Ratio 0 shows startOffset and ratio 1 shows startOffset + scrollRange - viewWidth. For
		// example, 360, 720, 400 and 0.5 give 360 + 160 = 520.
		int scroll = this.startOffset + (int) ((this.scrollRange - this.viewWidth) * ratio);

		this.backgroundView.scrollTo(scroll, 0);
		this.frame.scrollTo(scroll, 0);
	}

	public final void addRecord(RecordFile record)
	{
		// Width is the record's share of the date span times scrollRange, and 0.0F forces float
		// division. A 30-minute record in a 12-hour span with scrollRange 720 gives 30.
		int width = (int) ((0.0F + (record.endTime.toMillis() - record.startTime.toMillis())) / (this.endDate.toMillis() - this.startDate.toMillis()) * this.scrollRange);

		// Offset uses the same proportion, taken from the record's start.
		int offset = (int) ((0.0F + (record.startTime.toMillis() - this.startDate.toMillis())) / (this.endDate.toMillis() - this.startDate.toMillis()) * this.scrollRange);

		// The marker row starts at 00:00, so the offset counts from startOffset.
		this.markers.addMarker(width, this.startOffset + offset, record);
	}
}
