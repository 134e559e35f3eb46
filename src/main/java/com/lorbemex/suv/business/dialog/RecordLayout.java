package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Vertical container whose measure pass sizes the day rows and the record items from measured
 * values.
 */
final class RecordLayout extends LinearLayout
{
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This happens only while rowHeight is 0, so it normally runs once, after the first record
        // row exists.
        if (owner.dayAdapter.rowHeight == 0 && owner.recordListView.getChildCount() > 0)
        {
            int firstChildHeight = owner.recordListView.getChildAt(0).getMeasuredHeight();
            owner.dayAdapter.setRowHeight(firstChildHeight);
        }
        // Item width is the container width minus the day column, for example 800 - 50 = 750. The
        // seek bar gets the same width, shifted right by the column so it sits over the records.
        if (owner.recordAdapter.itemWidth == 0 && getMeasuredWidth() != 0)
        {
            owner.recordAdapter.setItemWidth(getMeasuredWidth() - owner.leftColumnWidth);
            LayoutParams params = new LayoutParams(getMeasuredWidth() - owner.leftColumnWidth, LayoutParams.WRAP_CONTENT);
            params.leftMargin = owner.leftColumnWidth;
            owner.seekBar.setTrackLayoutParams(params);
        }
    }

    public RecordLayout(RecordListView recordlistview, Context context)
    {
        super(context);
        owner = recordlistview;
    }

    final RecordListView owner;
}
