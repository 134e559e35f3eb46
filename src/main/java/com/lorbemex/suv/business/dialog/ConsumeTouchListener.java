package com.lorbemex.suv.business.dialog;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    // The day column swallows all touches; it only follows the record list.
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning true marks the event handled, so the list's own scrolling never runs.
        return true;
    }

    ConsumeTouchListener(RecordListView recordlistview)
    {
        owner = recordlistview;
    }

    final RecordListView owner;
}
