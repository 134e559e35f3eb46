/*
 * Copies the record list's first visible position and pixel offset to the day column on every
 * scroll callback, so both lists show the same rows at the same height.
 */
package com.lorbemex.suv.business.dialog;

import android.graphics.Rect;
import android.widget.AbsListView;

final class SyncScrollListener implements AbsListView.OnScrollListener
{
    // Keeps the day column aligned with the scrolled record list.
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // An empty record list has no first child, so nothing is copied.
        if (owner.recordListView.getChildAt(0) != null)
        {
            Rect rect = new Rect();
            // rect.top is the top of the first row's visible part in the list's coordinates. It
            // becomes the day column's top offset for the same position.
            owner.recordListView.getChildVisibleRect(owner.recordListView.getChildAt(0), rect, null);
            owner.dayListView.setSelectionFromTop(owner.recordListView.getFirstVisiblePosition(), rect.top);
        }
    }

    public final void onScrollStateChanged(AbsListView absview, int scrollState)
    {
    }

    SyncScrollListener(RecordListView recordlistview)
    {
        owner = recordlistview;
    }

    final RecordListView owner;
}
