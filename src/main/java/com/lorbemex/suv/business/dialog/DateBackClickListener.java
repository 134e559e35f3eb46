/*
 * Steps the record list's displayed day back by one when the left arrow is tapped. It then updates
 * the date label, the arrow visibility, the shown time window and the seek bar's allowed range. It
 * reads and writes RecordListView's fields directly.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;

import com.lorbemex.suv.data.DateTime;

import java.util.Calendar;

final class DateBackClickListener implements View.OnClickListener
{
    public final void onClick(View v)
    {
        // MONTH is 0-based, hence the +1. The calendar and the copied fields must be kept in step
        // by hand.
        owner.displayStart.calendar.add(Calendar.DATE, -1);
        owner.displayStart.year = owner.displayStart.calendar.get(Calendar.YEAR);
        owner.displayStart.month = 1 + owner.displayStart.calendar.get(Calendar.MONTH);
        owner.displayStart.day = owner.displayStart.calendar.get(Calendar.DATE);
        owner.dateLabel.setText(owner.displayStart.year + "-" + owner.displayStart.month + "-" + owner.displayStart.day);
        // Reaching the start day hides the back arrow and restores the opening window, with second
        // reduced by 10 as the RecordListView constructor does.
        if (owner.start.year == owner.displayStart.year && owner.start.month == owner.displayStart.month && owner.start.day == owner.displayStart.day)
        {
            owner.prevButton.setVisibility(View.GONE);
            owner.displayStart = new DateTime(owner.start.year, owner.start.month, owner.start.day, owner.start.hour, owner.start.minute, owner.start.second - 10, owner.start.millis);
        }
        // The window end is set to hour 24 of the displayed day. Stepping back always leaves a
        // later day, so the forward arrow is shown.
        owner.displayEnd = new DateTime(owner.displayStart.year, owner.displayStart.month, owner.displayStart.day, 24, 0, 0, 0);
        owner.nextButton.setVisibility(View.VISIBLE);
        // A zero width makes RecordLayout.onMeasure recompute the item width and the seek bar
        // track on its next measure pass.
        owner.recordAdapter.setItemWidth(0);
        // Limits are minuteOfDay() divided by 1440, so a value of 360 gives 0.25.
        owner.seekBar.setRatioLimits(owner.displayStart.minuteOfDay() / 1440F, owner.displayEnd.minuteOfDay() / 1440F);
    }

    DateBackClickListener(RecordListView recordlistview)
    {
        owner = recordlistview;
    }

    final RecordListView owner;
}
