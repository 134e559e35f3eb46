/*
 * Sizes the owner's thumb to the given width and to the track's measured height. The height is
 * read when the task runs, so a measure pass must already have happened.
 */
package com.lorbemex.suv.business.dialog;

import android.widget.FrameLayout;

final class TrackResizeTask implements java.lang.Runnable {

    public void run()
    {
        track.owner.thumb.setLayoutParams(new FrameLayout.LayoutParams(width, track.getMeasuredHeight()));
    }

    public TrackResizeTask(TrackLayout track, int width)
    {
        this.track = track;
        this.width = width;
    }

    final TrackLayout track;
    private final int width;
}
