/*
 * Builds one row for each entry of the owner RecordListView's dayLists. Each row is a TimeBar
 * filled with that day's records, and the bars are cached in owner.timeBars by position.
 * setItemWidth is the only path that empties the cache, so a width change rebuilds every row at
 * the new size.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorbemex.suv.data.RecordFile;

import java.util.List;

/**
 * Adapter for the record rows: one TimeBar per added day list, built on first use and kept in the
 * owner's timeBars until the item width changes.
 */
final class RecordAdapter extends BaseAdapter
{
    RecordAdapter(RecordListView recordlistview)
    {
        owner = recordlistview;
    }

    /**
     * Sets the width of a row's visible part and drops the built rows. 0 makes RecordLayout
     * measure it again, after which the rows are built anew for the shown day.
     */
    public final void setItemWidth(int width)
    {
        itemWidth = width;
        // Clearing before notifyDataSetChanged makes every getView build a new bar with the new
        // width.
        owner.timeBars.clear();
        notifyDataSetChanged();
    }

    // No rows until the width is known, so no row is built with width 0.
    public final int getCount()
    {
        return itemWidth == 0 ? 0 : owner.dayLists.size();
    }

    public final Object getItem(int position)
    {
        return owner.dayLists.get(position);
    }

    public final long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * A whole day spans hourCount / visibleDays times the visible width, so 24 / 4 shows 4 hours.
     * Only records lying wholly inside the shown window get a marker.
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // The lookup is by position; null means the row has not been built since the last clear.
        TimeBar bar = (TimeBar)owner.timeBars.get(position);
        if (bar == null)
        {
            // Multiplying before dividing keeps precision. Width 480 with 10 hours over 4 days
            // gives 480*10/4 = 1200, where dividing 10/4 first would give 960.
            bar = new TimeBar(owner.context, itemWidth, itemWidth * owner.hourCount / owner.visibleDays, owner.displayStart, owner.displayEnd, owner.markerListener);
            for (RecordFile record : (List<RecordFile>)owner.dayLists.get(position))
            {
                if (record.startTime.toMillis() >= owner.displayStart.toMillis() && record.endTime.toMillis() <= owner.displayEnd.toMillis())
                    bar.addRecord(record);
            }
            bar.scrollTo(0F);
            owner.timeBars.put(position, bar);
        }
        // convertView is ignored; the cached bar supplies its own view.
        return bar.getView();
    }

    public int itemWidth;
    final RecordListView owner;
}
