/*
 * Reports a marker's release to the MarkerBar's listener, passing the Button's tag, which holds
 * whatever addMarker was given.
 */
package com.lorbemex.suv.business.dialog;

import android.view.MotionEvent;
import android.view.View;

final class MarkerTouchListener implements View.OnTouchListener {

    MarkerTouchListener(MarkerBar bar)
    {
        owner = bar;
    }

    /**
     * Returning false leaves the event unconsumed, so normal click handling still runs.
     */
    public final boolean onTouch(View v, MotionEvent e)
    {
        switch (e.getAction())
        {
            default:
                break;

            // Only lifting the finger counts. Down and move are ignored, and with no listener set
            // the release is dropped.
            case MotionEvent.ACTION_UP:
                if (owner.listener != null)
                    owner.listener.onMarkerTouched(v.getTag());
                break;
        }
        return false;
    }

    final MarkerBar owner;
}
