/*
 * Checks the live view's pan-tilt control on channel 1. It finds the control page's button whose
 * text equals the "up" string and sends it a touch down and up with the same timestamp. It then
 * expects the DVR's log to hold exactly two commands for channel 1, in order. A recursive
 * depth-first search over the view tree finds the button by its text.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.Arrays;

import org.junit.Test;

public class PtzTest extends LiveViewBase
{
    @Test
    public void pressingADirectionMovesTheCameraAndReleasingStopsIt() throws Exception
    {
        launch("pw");
        openChannel(1);
        control(4);
        View up = find(main.findViewById(R.id.controlpagelayout), main.getString(R.string.up));
        long t = SystemClock.uptimeMillis();
        // Down and up are sent directly to the view. Both use coordinates (1, 1) inside it, with
        // no delay between them.
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The commands reach the DVR's log off the test thread. Waiting until both are there keeps
        // the exact-list check from seeing only the first.
        waitFor(() -> dvr.getPtzLog().size() == 2, 5000);
        assertEquals(Arrays.asList("command 9 channel 1", "command 0 channel 1"), dvr.getPtzLog());
    }

    /**
     * This checks a view before its children and returns the first TextView, or subclass such as a
     * Button, whose text equals the string. It returns null when nothing in the tree matches.
     */
    private static View find(View v, String text)
    {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
