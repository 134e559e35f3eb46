/*
 * Steps the displayed day forward by one when the right arrow is tapped and moves the window start
 * to midnight. It then updates the label, the arrows, the window end and the seek bar range,
 * mirroring DateBackClickListener on the same RecordListView fields.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;

import com.lorbemex.suv.data.DateTime;

import java.util.Calendar;

final class DateForwardClickListener implements View.OnClickListener
{
    public final void onClick(View v)
    {
        // Moves one day ahead and resets the time to 00:00:00 in both the fields and the calendar.
        owner.displayStart.calendar.add(Calendar.DATE, 1);
        owner.displayStart.year = owner.displayStart.calendar.get(Calendar.YEAR);
        owner.displayStart.month = 1 + owner.displayStart.calendar.get(Calendar.MONTH);
        owner.displayStart.day = owner.displayStart.calendar.get(Calendar.DATE);
        owner.displayStart.hour = 0;
        owner.displayStart.minute = 0;
        owner.displayStart.second = 0;
        owner.displayStart.calendar.set(Calendar.HOUR_OF_DAY, 0);
        owner.displayStart.calendar.set(Calendar.MINUTE, 0);
        owner.displayStart.calendar.set(Calendar.SECOND, 0);
        owner.dateLabel.setText(owner.displayStart.year + "-" + owner.displayStart.month + "-" + owner.displayStart.day);
        // On the end day the window stops at end with second raised by 10, matching the
        // constructor's same-day case, and the forward arrow is hidden. Any earlier day runs to
        // hour 24.
        if (owner.end.year == owner.displayStart.year && owner.end.month == owner.displayStart.month && owner.end.day == owner.displayStart.day)
        {
            owner.nextButton.setVisibility(View.GONE);
            owner.displayEnd = new DateTime(owner.end.year, owner.end.month, owner.end.day, owner.end.hour, owner.end.minute, owner.end.second + 10, owner.end.millis);
        } else
        {
            owner.displayEnd = new DateTime(owner.displayStart.year, owner.displayStart.month, owner.displayStart.day, 24, 0, 0, 0);
        }
        // Moving forward always leaves a day behind, so the back arrow is shown.
        owner.prevButton.setVisibility(View.VISIBLE);
        // Zero forces RecordLayout to recompute the item width and seek bar track on its next
        // measure.
        owner.recordAdapter.setItemWidth(0);
        // Limits are fractions of a day: a window from minute 0 to a minuteOfDay of 720 gives 0 to
        // 0.5.
        owner.seekBar.setRatioLimits(owner.displayStart.minuteOfDay() / 1440F, owner.displayEnd.minuteOfDay() / 1440F);
    }

    DateForwardClickListener(RecordListView recordlistview)
    {
        owner = recordlistview;
    }

    final RecordListView owner;
}
