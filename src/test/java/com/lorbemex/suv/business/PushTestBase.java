/*
 * Starts a loopback push server before each push test and stops it after, writing its address into
 * the app's push preferences so the app talks to it. It gives tests helpers for checking shown
 * toasts and dialog messages and for raw HTTP calls to the server. It also seeds a registered
 * phone, a subscription and stored devices, and the order of these calls matters. For example,
 * registerPhone must come before subscribe for uid 1 to exist on the server.
 */
package com.lorbemex.suv.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PushServer;

/** The stand-in push server on loopback, with the app's push server setting pointing at it. */
public abstract class PushTestBase extends AppTestBase
{
    protected PushServer push;
    protected PushSettings settings;

    @Before
    public void startPush() throws Exception
    {
        // Port 0 lets the server take a free port. The address is written before any activity
        // starts, so every screen built in a test uses this server.
        push = new PushServer(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("push_msg_sp", 0).edit()
                .putString("pushServAdd", push.getAddress()).commit();
        settings = new PushSettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopPush()
    {
        push.close();
    }

    protected static boolean toast(int id)
    {
        // True if a toast with this text was shown at any point in the test, not only the latest
        // one.
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(id));
    }

    /** True while the latest dialog shows this text. */
    protected static boolean dialogSays(String text)
    {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text "null" instead of throwing.
        return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    protected static boolean dialogSays(int id)
    {
        return dialogSays(RuntimeEnvironment.getApplication().getString(id));
    }

    /** The host's part: a request straight to the push server (path, then name/value pairs). */
    protected String call(String path, String... nv) throws Exception
    {
        // Builds path?name=value& pairs with values URL-encoded as UTF-8 and names left as given.
        // For example, ("/a", "x", "1 2") gives ".../a?x=1+2&", with the trailing & left in. An
        // odd count of strings makes the loop read past the end.
        StringBuilder url = new StringBuilder(push.getAddress() + path + "?");
        for (int i = 0; i < nv.length; i += 2)
            url.append(nv[i]).append('=').append(URLEncoder.encode(nv[i + 1], StandardCharsets.UTF_8)).append('&');
        try (InputStream in = new URL(url.toString()).openStream())
        {
            // Returns the whole body as UTF-8 text. A status of 400 or higher makes openStream
            // throw instead.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers this phone (platform id "p1") with the push server and stores its uid, as registration does. */
    protected void registerPhone() throws Exception
    {
        call("/ServiceInter/UserRegister", "puid", "p1", "imei", "");
        settings.setPlatUserId("p1");
        settings.setUserId(1);
        settings.setPushAccepted(true);
    }

    /** Subscribes uid 1 to every alarm type on the device's 4 channels, as the push settings screen does. */
    protected void subscribe(String token) throws Exception
    {
        call("/ServiceInter/Subscribe", "uid", "1", "subscribes",
                "{\"subscribes\":[{\"devid\":\"" + token + "\",\"channelmask\":15,\"typemask\":254}]}");
    }

    /** A stored device with a token and 4 channels. */
    protected static Device device(String name, String token, boolean pushOn) throws Exception
    {
        // Port 6003 and 4 channels are fixed. After the push flag is set, the record is written
        // again at its index, so the stored copy matches the returned object.
        Device d = store(name, "127.0.0.1", 6003, 4, token);
        d.setOnline(pushOn);
        DeviceCache.overwriteRecord(DeviceCache.getCache().indexOf(d));
        return d;
    }
}
