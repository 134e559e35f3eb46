/*
 * Checks a returning launch with one stored device. P2P status must move from 0 to 1, and the main
 * title must show. The first device chip must read dvr1, and clicking it must list four channel
 * chips.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import org.junit.Test;

public class ReturningLaunchTest extends LiveViewBase
{
    @Test
    public void returningLaunchStartsP2pAndShowsStoredDeviceAsChip() throws Exception
    {
        // p2pStatus is static, so it is reset first to keep a value left by another test from
        // passing the check.
        WelcomeActivity.p2pStatus = 0;
        launch("pw");
        assertEquals(1, WelcomeActivity.p2pStatus);
        assertEquals(main.getString(R.string.main_title), ((TextView) main.findViewById(R.id.head_tittle)).getText());
        assertEquals("dvr1", ((TextView) chip(R.id.devicelayout, 0)).getText());
        chip(R.id.devicelayout, 0).performClick();
        assertEquals(4, ((ViewGroup) chip(R.id.channellayout, 0).getParent()).getChildCount());
    }
}
