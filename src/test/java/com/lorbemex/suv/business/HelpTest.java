/*
 * Opens the version screen, checks its version line and checks that its help button starts
 * HelpActivity. It then flips the help pages with synthetic swipes built by fling(). The asserts
 * show that a swipe in either direction, starting from either page, moves to the other page, and
 * that currentPage always matches the flipper's displayed child.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpTest extends AppTestBase
{
    @Test
    public void versionScreenShowsVersionAndHelpPagesFlipByFling()
    {
        VersionHelpActivity about = Robolectric.buildActivity(VersionHelpActivity.class).setup().get();
        assertEquals(about.getString(R.string.version_now) + ": V1.0.0",
                ((TextView) about.findViewById(R.id.version_this)).getText().toString());
        about.findViewById(R.id.helper_act).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        assertEquals(0, help.flipper.getDisplayedChild());
        fling(help, 400, 50);
        assertEquals(1, help.flipper.getDisplayedChild());
        assertEquals(1, help.currentPage);
        fling(help, 400, 50);
        assertEquals(0, help.flipper.getDisplayedChild());
        assertEquals(0, help.currentPage);
        fling(help, 50, 400);
        assertEquals(1, help.flipper.getDisplayedChild());
        assertEquals(1, help.currentPage);
    }

    /** A quick horizontal swipe over the screen from x0 to x1. */
    private static void fling(HelpActivity help, float x0, float x1)
    {
        // All events share one down time and arrive 10 ms apart, with x at 400, 312.5, 225, 137.5
        // and 50 for fling(help, 400, 50). That is 350 px in 40 ms, and y stays at 300, so the
        // gesture is purely horizontal.
        long t = SystemClock.uptimeMillis();
        help.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 300, 0));
        for (int i = 1; i <= 4; i++)
            help.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    x0 + (x1 - x0) * i / 4, 300, 0));
    }
}
