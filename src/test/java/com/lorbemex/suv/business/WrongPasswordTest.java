/*
 * Launches live view with "wrong" and taps the first device and its first channel, which DvrServer
 * refuses. Result 0 is its answer to a user or password that does not match. The test checks that
 * the window reports UNCONNECT:0 and that the channel chip goes back from channelpressed to
 * channel.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.window.DisplayWindow;

import org.junit.Test;

public class WrongPasswordTest extends LiveViewBase
{
    @Test
    public void wrongPasswordIsReportedInTheWindowAndClearsTheChannelChip() throws Exception
    {
        launch("wrong");
        chip(R.id.devicelayout, 0).performClick();
        chip(R.id.channellayout, 0).performClick();
        assertEquals(R.drawable.channelpressed, shadowOf(chip(R.id.channellayout, 0).getBackground()).getCreatedFromResId());
        DisplayWindow w = main.windowManager.getCurrentWindow();
        waitFor(() -> !w.isConnected(), 5000);
        assertTrue(texts(w.getView()), texts(w.getView()).contains("UNCONNECT:0"));
        assertEquals(R.drawable.channel, shadowOf(chip(R.id.channellayout, 0).getBackground()).getCreatedFromResId());
        // The log line gives user admin, channel 1 and stream type 0 for the first chip. It also
        // records the refusal with result 0.
        assertTrue(dvr.getLog().contains("login admin channel 1 type 0 refused 0"));
    }
}
