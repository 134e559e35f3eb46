/*
 * Shared setup for tests that watch live video from the app's own screens. storeDevice writes a
 * device record and marks the welcome as shown. launch() starts the manifest's launcher activity
 * and follows its intent to SuperMEyeActivity. launch(password) ties both to the dvr's port and
 * keeps the controller in screen, so closeScreen can tear it down after each test. The other
 * helpers find chips and control buttons by their position, wait for painted video and gather
 * visible texts.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.window.DisplayWindow;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Live view from the app's own screens: a returning launch with one stored device (the stand-in DVR),
 * then the main screen's chips and buttons.
 */
public abstract class LiveViewBase extends AppTestBase
{
    /**
     * Set by launch(password), or directly by subclasses. closeScreen tears it down only when it
     * is non-null.
     */
    protected ActivityController<SuperMEyeActivity> screen;
    protected SuperMEyeActivity main;

    /** Stores a device as the device screen does (an address with a dot is a direct TCP device, else a P2P device id). */
    public static void storeDevice(Context app, String name, String host, int port, String password)
    {
        // The push server is this machine's too, so no request leaves it.
        app.getSharedPreferences("push_msg_sp", 0).edit().putString("pushServAdd", "http://127.0.0.1:9").commit();
        new PushSettings(app).setWelcomeShown();
        Device d = new Device();
        d.setName(name);
        d.setIp(host);
        d.setHost(host);
        d.setPort(String.valueOf(port));
        d.setUser("admin");
        d.setPassword(password);
        d.setChannel(4);
        d.setAudioEnabled(true);
        d.setP2p(host.contains(".") ? 1 : 0);
        DeviceCache.saveRecord(d);
    }

    /** Launches the app's launcher activity as the manifest declares it; it hands over to the main screen. */
    public static ActivityController<SuperMEyeActivity> launch() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
                .asSubclass(Activity.class), start).setup().get();
        // The launcher must finish and start the next screen. Its intent is passed on, so the main
        // screen receives whatever extras that intent carries.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertTrue(welcome.isFinishing());
        return Robolectric.buildActivity(SuperMEyeActivity.class, next).setup();
    }

    protected SuperMEyeActivity launch(String password) throws Exception
    {
        storeDevice(RuntimeEnvironment.getApplication(), "dvr1", "127.0.0.1", dvr.getPort(), password);
        screen = launch();
        return main = screen.get();
    }

    @After
    public void closeScreen()
    {
        // Pausing, stopping and destroying the main screen after each test releases it before the
        // next test launches again.
        if (screen != null)
            screen.pause().stop().destroy();
    }

    /** The chip at index in a chip bar (R.id.devicelayout or R.id.channellayout). */
    protected View chip(int bar, int index)
    {
        // The bar's first child holds a container whose first child is the row of chips, so index
        // counts chips from the left.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(bar)).getChildAt(0)).getChildAt(0);
        return row.getChildAt(index);
    }

    /** Taps the device chip and the channel's chip; returns the window once it shows decoded video. */
    protected DisplayWindow openChannel(int channel) throws Exception
    {
        // The device chip is tapped before a channel chip. The wait then polls for up to 10 s
        // until the current window is connected and its bitmap is not a single colour.
        chip(R.id.devicelayout, 0).performClick();
        chip(R.id.channellayout, channel - 1).performClick();
        DisplayWindow w = main.windowManager.getCurrentWindow();
        waitFor(() -> w.isConnected() && varied(w.captureBitmap()), 10000);
        return w;
    }

    /** Taps the control bar's button with the given tag (0 screenshot ... 5 more). */
    protected void control(int tag)
    {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.controllayout)).getChildAt(0)).getChildAt(tag).performClick();
    }

    /** True when the picture is not one colour, i.e. a decoded frame was painted into it. */
    public static boolean varied(Bitmap b)
    {
        // Every pixel is compared with the first. A single-colour picture returns false, and so
        // does a zero-sized bitmap, because the loop never runs.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : px)
            if (p != px[0])
                return true;
        return false;
    }

    /** Every text (or [description] of a button) shown in the view and its descendants, separated by " | ". */
    public static String texts(View v)
    {
        // Views that are not visible add nothing, and neither do their children.
        if (v.getVisibility() != View.VISIBLE)
            return "";
        StringBuilder s = new StringBuilder();
        // Non-empty text is used before the content description. Each piece ends with the
        // separator, so a non-empty result always ends with " | ".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            s.append(((TextView) v).getText()).append(" | ");
        else if (v.getContentDescription() != null)
            s.append('[').append(v.getContentDescription()).append("] | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
