/*
 * Exercises the app's push features end to end, against a loopback push server and real activities
 * under Robolectric. It covers the welcome pages and first registration, and the timeout and error
 * paths when the platform or server does not answer properly. It also covers the device sync on a
 * returning launch, the on/off switch in local settings, per-channel alarm subscriptions and an
 * incoming alarm broadcast. Each test seeds settings and stored devices through the base class
 * helpers and acts through view clicks. Because the work finishes off the test thread, each test
 * then waits on toasts, dialogs, settings or the server's request log.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.push.platform.PushMessageReceiver;
import com.lorbemex.views.ScrollableViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends PushTestBase
{
    /**
     * Takes the next intent the activity started and returns its target class. If nothing was
     * started it throws, so a call here also asserts that a start happened.
     */
    private static String startedActivity(android.app.Activity a)
    {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Swipes one page on, as a finger would, and lets the scroll settle. */
    private static void swipe(ScrollableViewGroup pages)
    {
        // Starts the scroll, then advances the main looper 100 times by 20 ms, 2 s of clock in
        // all. Calling computeScroll after each step moves the scroller frame by frame, as drawing
        // would on a device.
        pages.scrollToNext();
        for (int i = 0; i < 100; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pages.computeScroll();
        }
    }

    @Test
    public void firstLaunchShowsThreePagesThenBindsRegistersAndOpensTheMainScreen() throws Exception
    {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The page group is taken as the first child of the welcome button's parent, so this
        // depends on that layout order.
        ScrollableViewGroup pages = (ScrollableViewGroup) ((ViewGroup) w.welcomeButton.getParent()).getChildAt(0);
        // With three pages the button stays hidden on the middle page and only appears on the last
        // one.
        assertEquals(3, pages.getChildCount());
        swipe(pages);
        assertEquals(View.GONE, w.welcomeButton.getVisibility());
        swipe(pages);
        assertEquals(View.VISIBLE, w.welcomeButton.getVisibility());

        w.welcomeButton.performClick();
        // The click starts binding, then registration, then the move to the main screen. The
        // activity finishes only at the end, so waiting on isFinishing covers the whole chain.
        waitFor(w::isFinishing, 5000);
        assertEquals(1, settings.getUserId());
        assertTrue(settings.isPushAccepted());
        // The first logged request must carry the platform id stored during binding. The trailing
        // comma keeps a longer id that merely starts with it from matching.
        assertTrue(push.getLog().get(0), push.getLog().get(0).contains("puid=" + settings.getPlatUserId() + ","));
        assertEquals(SuperMEyeActivity.class.getName(), startedActivity(w));
    }

    @Test
    public void noUserIdWithinFiveSecondsShowsTheTimeOutThenTheMainScreen() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper r : shadowOf((Application) app).getRegisteredReceivers())
            if (r.broadcastReceiver instanceof PushMessageReceiver)
                app.unregisterReceiver(r.broadcastReceiver); // the platform's bind answer never comes
        // Receivers were removed before the activity was built, so the screen starts with no way
        // to hear the bind result.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        w.welcomeButton.performClick();
        // The 8000 limit leaves room for the five-second timeout plus the switch to the main
        // screen.
        waitFor(w::isFinishing, 8000);
        assertTrue(toast(R.string.bindpushplat_outtime));
        // No registration ran, so the uid stays -1 and push stays off.
        assertEquals(-1, settings.getUserId());
        assertFalse(settings.isPushAccepted());
        assertEquals(SuperMEyeActivity.class.getName(), startedActivity(w));
        waitFor(() -> toast(R.string.synchronous_fail), 5000); // the subscription sync that follows
    }

    @Test
    public void firstLaunchWithAPageInsteadOfTheServersReplyLeavesPushOff() throws Exception
    {
        // another server answers at the push server's address, e.g. a network's sign-in page
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with status 200 and an HTML body. The app therefore sees a successful
        // HTTP exchange whose content is not the server's reply.
        page.createContext("/", x ->
        {
            byte[] b = "<html>Sign in to this network</html>".getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        page.start();
        try
        {
            // Overrides the address the base class wrote, before the activity reads it. The port
            // is the free one the system picked for port 0.
            RuntimeEnvironment.getApplication().getSharedPreferences("push_msg_sp", 0).edit()
                    .putString("pushServAdd", "http://127.0.0.1:" + page.getAddress().getPort()).commit();
            WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            w.welcomeButton.performClick();
            waitFor(w::isFinishing, 5000);
            assertTrue(toast(R.string.Toast_fialregister));
            assertFalse(settings.isPushAccepted());
        }
        finally
        {
            // stop(0) closes at once, without waiting for exchanges still in progress.
            page.stop(0);
        }
    }

    @Test
    public void returningLaunchSyncsThePushDevicesWithTheServer() throws Exception
    {
        registerPhone();
        device("Hall", "TOKENA", true);
        device("Yard", "TOKENB", false);
        // Marking the welcome as shown makes this a returning launch, which syncs instead of
        // showing the pages.
        settings.setWelcomeShown();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> toast(R.string.synchronous_success), 5000);
        // Of the two stored devices only Hall has push on. The second logged request, after
        // registration, must end with the fields for its token.
        assertTrue(push.getLog().toString(), push.getLog().get(1).endsWith("DevAlmNum=1, DevMac=TOKENA }"));
    }

    @Test
    public void localSetTurnsPushOnByBindingAndRegisteringAndTurnsItOff() throws Exception
    {
        settings.setPushAccepted(false);
        LocalSetActivity a = Robolectric.buildActivity(LocalSetActivity.class).setup().get();
        // The first click binds and registers as the welcome screen does, so the uid, toast and on
        // drawable follow once push is accepted.
        a.switchButton.performClick();
        waitFor(() -> settings.isPushAccepted(), 5000);
        assertEquals(1, settings.getUserId());
        assertEquals(a.getString(R.string.push_set_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_on, shadowOf(a.switchButton.getBackground()).getCreatedFromResId());

        // The second click is checked with no wait, so turning push off must take effect before
        // performClick returns.
        a.switchButton.performClick();
        assertFalse(settings.isPushAccepted());
        assertEquals(a.getString(R.string.push_set_colse), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_off, shadowOf(a.switchButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pushSetSavesAlarmTypesForAllChannelsAndReadsOneChannelBack() throws Exception
    {
        registerPhone();
        Device d = device("Hall", "TOKENA", false);
        PushSetActivity a = Robolectric.buildActivity(PushSetActivity.class, new Intent().putExtra("push_config", 0))
                .setup().get();
        // Ticks alarm types 2 and 4. The screen opened without a chl extra, so the save covers all
        // channels.
        a.findViewById(R.id.type2).performClick();
        a.findViewById(R.id.type4).performClick();
        a.findViewById(R.id.savebutton).performClick();
        waitFor(() -> toast(R.string.push_set_succeed), 5000);
        // A successful save also sets the device's push flag.
        assertTrue(d.isOnline());

        PushSetActivity b = Robolectric.buildActivity(PushSetActivity.class,
                new Intent().putExtra("push_config", 0).putExtra("chl", 3)).setup().get();
        // Reading back is asynchronous, so the test waits for ok4. Then ok2 showing and ok3 hidden
        // mirror the types ticked when saving.
        waitFor(() -> b.findViewById(R.id.ok4).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, b.findViewById(R.id.ok2).getVisibility());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.ok3).getVisibility());
        // Request 2 comes after registration (0) and the save (1), so it is the read. Its mask 4
        // is 1 shifted left by 2, which is channel 3 if channel 1 is bit 0.
        assertTrue(push.getLog().get(2).contains("\"channelmask\":4}"));
    }

    @Test
    public void pushSetOffersRegistrationToAUserTheServerDoesNotKnow() throws Exception
    {
        // Uid 7 is stored locally, but the server has registered nobody. The save is refused, and
        // the not-registered dialog replaces the success toast.
        settings.setUserId(7);
        device("Hall", "TOKENA", false);
        PushSetActivity a = Robolectric.buildActivity(PushSetActivity.class).setup().get();
        a.findViewById(R.id.type2).performClick();
        a.findViewById(R.id.savebutton).performClick();
        waitFor(() -> dialogSays(R.string.no_regiest), 5000);
        assertFalse(toast(R.string.push_set_succeed));
        // Accepting the dialog registers afresh. The server's first registration hands back uid 1,
        // and push is then accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.getUserId() == 1, 5000);
        assertTrue(settings.isPushAccepted());
    }

    @Test
    public void pushSetWithNoDeviceStoredCloses()
    {
        // With no stored device the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PushSetActivity.class).setup().get().isFinishing());
    }

    @Test
    public void devManagerSwitchesSubscribeAllTypesOrNoneAndSyncTheCloudAccount() throws Exception
    {
        registerPhone();
        // Enrolls a cloud account and stores its id, so each switch change also updates the cloud
        // device list.
        call("/Users/UserEnroll", "userName", "alice1", "passWord", "pw1");
        settings.setCloudUserId(1);
        Device d = device("Hall", "TOKENA", false);
        // The device's port is set to the DVR so the screen can reach it.
        d.setPort("" + dvr.getPort());
        // Round 1 turns both switches on and round 0 turns the first off. Each round opens a fresh
        // screen on device 0, with button4 clicked before and after the switches. The on flag is
        // copied into a final local for the lambdas.
        for (int round = 1; round >= 0; round--)
        {
            int on = round;
            DevManagerActivity a = Robolectric.buildActivity(DevManagerActivity.class, new Intent().putExtra("device", 0))
                    .setup().get();
            a.findViewById(R.id.button4).performClick();
            a.findViewById(R.id.switchButton).performClick();
            if (on == 1)
                a.findViewById(R.id.switchButton2).performClick();
            a.findViewById(R.id.button4).performClick();
            waitFor(() -> toast(on == 1 ? R.string.push_set_open : R.string.push_set_colse), 10000);
            assertEquals(on == 1, d.isOnline());
        }
        waitFor(() -> toast(R.string.cloud_synchronous_success), 5000);
        String log = push.getLog().toString();
        // On writes all types on the four channels (15 is binary 1111) and off writes typemask 0.
        // The cloud update for uid 1 must appear as well.
        assertTrue(log, log.contains("channelmask\":15,\"typemask\":254"));
        assertTrue(log, log.contains("channelmask\":15,\"typemask\":0"));
        assertTrue(log, log.contains("/Users/DeviceCl {operation=2, userID=1, device={\"deviceID\":\"ABCDEF123456\""));
    }

    @Test
    public void pushedAlarmOpensShowAlarmWithDeviceTypeChannelAndTime() throws Exception
    {
        registerPhone();
        // A device with no token is stored before Hall. The alarm must therefore be matched to
        // Hall by its token, not by position.
        store("Shed", "127.0.0.1", 1, 1, null);
        device("Hall", "TOKENA", true);
        subscribe("TOKENA");
        // The server builds an alarm for TOKENA, type 4, channel 3, and lists the phone's platform
        // id p1 as a recipient.
        JSONObject alarm = new JSONObject(call("/standin/alarm", "devid", "TOKENA", "type", "4", "channel", "3"));
        assertEquals("p1", alarm.getJSONArray("puids").getString(0));

        Context app = RuntimeEnvironment.getApplication();
        // with no task of the app's own (the app in the background), the alarm screen opens too
        Intent message = new Intent("com.baidu.frontia.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", alarm.getString("message"));
        // Delivered on the push platform's message action, addressed to the app's own package and
        // carrying the server's message body.
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        // With no running tasks reported, the receiver still starts the alarm screen. This
        // consumes that intent, so the check below sees only the second one.
        assertEquals(ShowAlarmActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
        // Reports a task whose top activity is the main screen, that is, the app in the
        // foreground, before the second broadcast.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SuperMEyeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        app.sendBroadcast(new Intent("com.baidu.frontia.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", alarm.getString("message")));
        shadowOf(Looper.getMainLooper()).idle();

        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShowAlarmActivity s = Robolectric.buildActivity(ShowAlarmActivity.class, shown).setup().get();
        assertFalse(s.isFinishing());
        assertEquals("Hall", s.deviceNameView.getText().toString());
        // Alarm type 4 must be shown as the dev_exception text.
        assertEquals(s.getString(R.string.dev_exception), s.alarmTypeView.getText().toString());
        assertEquals("3", s.channelView.getText().toString());
        // The time is nested twice: the message JSON holds custom_content as a string, which is
        // itself JSON holding dateTime.
        String time = new JSONObject(new JSONObject(alarm.getString("message")).getString("custom_content")).getString("dateTime");
        assertEquals(time, s.dateTimeView.getText().toString());
    }
}
