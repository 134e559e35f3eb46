/*
 * Covers devices stored by id rather than by address. The first test stores an id with port 0 and
 * opens channel 1. It then reads the dvr's log to show a P2P link and a login were made, that
 * nothing more is logged during 11 s of waiting, and that tapping the chip again suspends the
 * channel. The second test fills the device form with an id the P2P service does not know, runs
 * the connection test, and expects the failure toast with nothing logged by the dvr.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.window.DisplayWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Live view of a device stored by its id: the P2P service finds the DVR through its directory. */
public class P2pLiveViewTest extends LiveViewBase
{
    @Test
    public void deviceAddedByItsIdShowsLiveVideoThroughP2pAndStaysUp() throws Exception
    {
        // The host has no dot, so storeDevice saves it with P2p set to 0, and the port is 0.
        storeDevice(RuntimeEnvironment.getApplication(), "dvr1", "ABCDEF123456", 0, "pw");
        screen = launch();
        main = screen.get();
        long start = System.currentTimeMillis();
        DisplayWindow w = openChannel(1);
        // The log is copied now and compared after the wait, which shows no new link or login
        // happened in between.
        List<String> log = new ArrayList<>(dvr.getLog());
        assertTrue(log.toString(), log.contains("p2p link for ABCDEF123456.dddns.org ok"));
        assertTrue(log.toString(), log.contains("login admin channel 1 type 0 ok"));
        // the P2P monitor polls the link 10 s after it began; a link that stays up keeps the channel
        while (System.currentTimeMillis() < start + 11000)
        {
            // Real time is waited until 11 s after the start, just past the monitor's poll. The
            // main looper is idled every 50 ms so its callbacks still run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(w.isConnected() && main.device.enabled);
        assertEquals(log, dvr.getLog());
        // tapping the channel's chip again closes it on the DVR
        chip(R.id.channellayout, 0).performClick();
        waitFor(() -> dvr.getLog().contains("suspend channel 1"), 5000);
        assertFalse(w.isConnected());
    }

    @Test
    public void anIdTheP2pServiceDoesNotKnowFailsTheConnectionTest() throws Exception
    {
        // No WelcomeActivity is built here, so P2P is set up through its static method before the
        // device screen starts.
        WelcomeActivity.initP2P();
        DevManagerActivity a = Robolectric.buildActivity(DevManagerActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.device_name)).setText("Gate");
        ((EditText) a.findViewById(R.id.EditText03)).setText("FEDCBA654321");
        ((EditText) a.findViewById(R.id.EditText02)).setText("" + dvr.getPort());
        ((EditText) a.findViewById(R.id.EditText04)).setText("admin");
        ((EditText) a.findViewById(R.id.EditText06)).setText("pw");
        a.findViewById(R.id.button_auto).performClick();
        a.findViewById(R.id.button4).performClick();
        waitFor(() -> a.getString(R.string.connect_test_fail).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // An empty log shows the unknown id never led to a connection to the dvr.
        assertTrue(dvr.getLog().isEmpty());
    }
}
