/*
 * Builds a day-by-day record browser from four parts: a header with the date and back and forward
 * arrows, a seek bar, a fixed-width day-label column and a record list beside it. The arrow
 * listeners move displayStart and displayEnd one day at a time between start and end, and the seek
 * bar's ratio limits follow that window. RecordLayout sets the row height and item width once it
 * has measured, SyncScrollListener keeps the day column aligned, and RecordSeekListener scrolls
 * every TimeBar in timeBars. addDay appends a label and its record list into parallel lists
 * indexed by row.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordListView {

    public RecordListView(Context ctx, DateTime startDate, DateTime endDate)
    {
        leftColumnWidth = 50;
        dayLabels = new ArrayList();
        dayLists = new ArrayList();
        timeBars = new HashMap();
        context = ctx;
        hourCount = 24;
        visibleDays = 4;
        start = startDate;
        end = endDate;
        container = new RecordLayout(this, ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        // The window opens with second reduced by 10 from start. When start and end share a day it
        // closes at end with second raised by 10; otherwise it closes at hour 24 of the start day.
        displayStart = new DateTime(start.year, start.month, start.day, start.hour, start.minute, start.second - 10, start.millis);
        if (end.year == start.year && end.month == start.month && end.day == start.day)
            displayEnd = new DateTime(end.year, end.month, end.day, end.hour, end.minute, end.second + 10, end.millis);
        else
            displayEnd = new DateTime(start.year, start.month, start.day, 24, 0, 0, 0);
        headerLayout = new RelativeLayout(ctx);
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateLabel = new TextView(ctx);
        dateLabel.setId(10);
        dateLabel.setTextColor(Color.BLACK);
        dateLabel.setTextSize(20F);
        dateLabel.setText(displayStart.year + "-" + displayStart.month + "-" + displayStart.day);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerLayout.addView(dateLabel, params);
        prevButton = new ImageView(ctx);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both arrows are anchored on id 10.
        params.addRule(RelativeLayout.LEFT_OF, 10);
        params.rightMargin = 10;
        prevButton.setBackgroundResource(R.drawable.ic_left);
        // The view opens on the first day, so there is no earlier day to go back to.
        prevButton.setVisibility(View.GONE);
        prevButton.setOnClickListener(new DateBackClickListener(this));
        headerLayout.addView(prevButton, params);
        nextButton = new ImageView(ctx);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 10);
        params.leftMargin = 10;
        nextButton.setBackgroundResource(R.drawable.ic_right);
        // A single-day range has no later day to show, so the forward arrow starts hidden.
        if (end.year == displayStart.year && end.month == displayStart.month && end.day == displayStart.day)
            nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new DateForwardClickListener(this));
        headerLayout.addView(nextButton, params);
        container.addView(headerLayout);
        seekBar = new SeekBarView(ctx);
        seekBar.applyTrackBackground();
        // Semi-transparent dark blue thumb, alpha 100 of 255.
        seekBar.setThumbColor(Color.argb(100, 0, 0, 100));
        seekBar.setListener(new RecordSeekListener(this));
        // Seek limits are minuteOfDay over 1440, so a window from 360 to 1080 gives 0.25 to 0.75.
        seekBar.setRatioLimits(displayStart.minuteOfDay() / 1440F, displayEnd.minuteOfDay() / 1440F);
        container.addView(seekBar.getView());
        listsLayout = new LinearLayout(ctx);
        dayListView = new ListView(ctx);
        dayListView.setDivider(null);
        dayListView.setVerticalScrollBarEnabled(false);
        // The day column is leftColumnWidth pixels wide; RecordLayout subtracts the same width
        // from the record item width.
        dayListView.setLayoutParams(new LinearLayout.LayoutParams(leftColumnWidth, LinearLayout.LayoutParams.FILL_PARENT));
        dayAdapter = new DayListAdapter(this);
        dayListView.setAdapter(dayAdapter);
        listsLayout.addView(dayListView);
        recordListView = new ListView(ctx);
        recordListView.setCacheColorHint(Color.TRANSPARENT);
        recordListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        recordAdapter = new RecordAdapter(this);
        recordListView.setAdapter(recordAdapter);
        listsLayout.addView(recordListView);
        container.addView(listsLayout);
        // Touches on the day column are swallowed, so only recordListView scrolls, and the column
        // follows it.
        dayListView.setOnTouchListener(new ConsumeTouchListener(this));
        recordListView.setOnScrollListener(new SyncScrollListener(this));
    }

    /**
     * Resetting the item width makes the next measure pass size the record rows and the seek track
     * from the container's current width.
     */
    public final View getView()
    {
        recordAdapter.setItemWidth(0);
        return container;
    }

    public final void setMarkerListener(MarkerListener ml)
    {
        markerListener = ml;
    }

    /**
     * Index i in dayLabels and dayLists describes the same row, so the two lists must grow
     * together.
     */
    public final void addDay(String p, List marks)
    {
        dayLabels.add(p);
        dayLists.add(marks);
    }

    final Context context;
    private RecordLayout container;
    RelativeLayout headerLayout;
    TextView dateLabel;
    ImageView prevButton;
    ImageView nextButton;
    SeekBarView seekBar;
    LinearLayout listsLayout;
    ListView dayListView;
    DayListAdapter dayAdapter;
    ListView recordListView;
    RecordAdapter recordAdapter;
    /**
     * Day column width in pixels, shared by DayListAdapter, RecordLayout and the seek track's left
     * margin.
     */
    int leftColumnWidth;
    List dayLabels;
    List dayLists;
    /**
     * Each value here is scrolled by RecordSeekListener when the seek bar moves.
     */
    Map timeBars;
    TimeBar timeBar;
    MarkerListener markerListener;
    int hourCount;
    int visibleDays;
    /**
     * start and end bound the days the arrows can reach. displayStart and displayEnd are the
     * window now shown, which the arrow listeners replace or change in place.
     */
    DateTime start;
    DateTime end;
    DateTime displayStart;
    DateTime displayEnd;
}
