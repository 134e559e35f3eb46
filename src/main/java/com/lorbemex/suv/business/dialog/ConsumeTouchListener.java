package com.lorbemex.suv.business.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {

    // Swallows every touch: the record list's day column only follows the list, and a pager's
    // page takes the touch so that the pager keeps receiving the moves.
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning true marks the event handled, so the list's own scrolling never runs.
        return true;
    }

    public ConsumeTouchListener(Object owner)
    {
        this.owner = owner;
    }

    final Object owner;
}
