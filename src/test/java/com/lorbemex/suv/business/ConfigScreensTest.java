/*
 * Runs the colour, network, system, encode and alarm settings screens against the DVR server the
 * base class starts, and checks each request the DVR records in its log. The helpers work the
 * dialogs Robolectric leaves open: the multi-choice channel dialog, single-row lists and
 * SingleSelector pickers. Saves and reads are asynchronous, so tests wait for the progress dialog
 * to close or for a log count before comparing toasts and fields. The last tests read the DVR's
 * private connection list, and use a socket that never answers, to check that refused logins and
 * closed screens release their connections.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.business.dialog.SingleSelector;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DvrServer;

/** The device settings screens (colour, network, system, encode, alarm) against the stand-in DVR. */
public class ConfigScreensTest extends AppTestBase
{
    /**
     * Sets the screen's extra key to 0 and chl as given. The tests always store the device under
     * test first, so 0 points at it.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, int chl)
    {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, 0).putExtra("chl", chl);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Taps the given rows of the latest multi-choice dialog, then OK. */
    private static void toggleChannels(int... rows)
    {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out with its ticks
        for (int r : rows)
            d.getListView().performItemClick(null, r, r);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what OK posted to the main looper before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickListRow(int row)
    {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSelect)).performItemClick(null, row, row);
    }

    /**
     * The selector's list is the first child of selectorContent.
     */
    private static void tapRow(SingleSelector s, int row)
    {
        ((ListView) ((ViewGroup) s.getView().findViewById(R.id.selectorContent)).getChildAt(0)).performItemClick(null, row, row);
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int count(String line)
    {
        return Collections.frequency(dvr.getLog(), line);
    }

    @Test
    public void colourIsSavedToEachChosenChannelAndReadBack() throws Exception
    {
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        ColorConfigActivity a = open(ColorConfigActivity.class, "color_config", 0);
        ((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(30);
        ((SeekBar) a.findViewById(R.id.SeekBar2)).setProgress(40);
        ((SeekBar) a.findViewById(R.id.seekBar4)).setProgress(20);
        a.findViewById(R.id.channel).performClick();
        toggleChannels(0, 3);
        // Saving twice proves that each save writes both channels again: each log line counts 1
        // after the first pass and 2 after the second.
        for (int pass = 1; pass <= 2; pass++)
        {
            a.findViewById(R.id.savebutton).performClick();
            waitFor(() -> !a.progressDialog.isShowing(), 10000);
            assertEquals(a.getString(R.string.channel) + "3" + a.getString(R.string.color_config_success),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(pass, count("set colour channel 2 [30, 40, 0, 20, 0] ok"));
            assertEquals(pass, count("set colour channel 3 [30, 40, 0, 20, 0] ok"));
        }
        // one channel chosen: its colour is read, each non-zero value shown one higher
        a.findViewById(R.id.channel).performClick();
        toggleChannels(0, 1, 3);
        waitFor(() -> a.getString(R.string.get_color_config_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("31 41 21", text(a, R.id.brightvalue) + " " + text(a, R.id.contrastvalue) + " " + text(a, R.id.saturationvalue));
        assertTrue(dvr.getLog().contains("get colour channel 3"));
    }

    @Test
    public void networkSettingsAreReadOnRefreshAndForAnotherDevice() throws Exception
    {
        // A second DVR on a free port. Its serial's first six characters X, Y, Z, 0, 0, 0 have the
        // codes 88, 89, 90, 48, 48, 48, which are expected as its MAC, just as ABCDEF gives 65 to
        // 70 for the first DVR.
        try (DvrServer other = new DvrServer(0, "admin", "pw", 4, "XYZ000000002"))
        {
            store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
            store("other", "127.0.0.1", other.getPort(), 4, null);
            NetworkConfigActivity a = open(NetworkConfigActivity.class, "network_config", 0);
            waitFor(() -> !a.progressDialog.isShowing(), 10000);
            assertEquals("127.0.0.1", text(a, R.id.hostIPText));
            assertEquals("65-66-67-68-69-70", text(a, R.id.macText));
            assertEquals("" + dvr.getPort(), text(a, R.id.udpPortText));
            a.findViewById(R.id.refreshbutton).performClick();
            // Refresh must send a second get network request; waiting only for the dialog could
            // pass on the first read.
            waitFor(() -> count("get network") == 2 && !a.progressDialog.isShowing(), 10000);
            a.findViewById(R.id.selectdevice).performClick();
            // Row 1 of the device picker is the second device stored, other, whose own settings
            // then replace the first's.
            pickListRow(1);
            waitFor(() -> !a.progressDialog.isShowing(), 10000);
            assertEquals("other", text(a, R.id.device_name));
            assertEquals("" + other.getPort(), text(a, R.id.udpPortText));
            assertEquals("88-89-90-48-48-48", text(a, R.id.macText));
        }
    }

    @Test
    public void systemSettingsAreSavedAndReloaded() throws Exception
    {
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        SystemConfigActivity a = open(SystemConfigActivity.class, "system_config", 0);
        waitFor(() -> !a.progressDialog.isShowing(), 10000);
        assertEquals(0, a.videoFormatPicker.getSelectedIndex());
        // Both pickers move to row 1 before saving.
        tapRow(a.harddiskStrategyPicker, 1);
        tapRow(a.videoFormatPicker, 1);
        a.findViewById(R.id.savebutton).performClick();
        waitFor(() -> !a.progressDialog.isShowing(), 10000);
        assertEquals(a.getString(R.string.system_config_success), ShadowToast.getTextOfLatestToast());
        assertTrue(dvr.getLog().contains("set system [1, 1, 2, 2, 1] ok"));
        // This change is not saved, so after refresh the strategy must read 1 again from the DVR.
        tapRow(a.harddiskStrategyPicker, 0);
        a.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> count("get system") == 2 && !a.progressDialog.isShowing(), 10000);
        assertEquals(1, a.harddiskStrategyPicker.getSelectedIndex());
        assertEquals(1, a.videoFormatPicker.getSelectedIndex());
        assertEquals(0, a.languagePicker.getSelectedIndex());
    }

    @Test
    public void encodeOptionsAndOneChannelConnectAndReportNoAnswer() throws Exception
    {
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        EncodeConfigActivity a = open(EncodeConfigActivity.class, "system_config", 0);
        // Connect stays disabled until channels are chosen.
        assertFalse(a.connectButton.isEnabled());
        a.findViewById(R.id.text1).performClick();
        pickListRow(1);
        assertEquals("D1", text(a, R.id.text1));
        a.findViewById(R.id.channel).performClick();
        toggleChannels(1, 2, 3);
        assertTrue(a.connectButton.isEnabled());
        // The screen reports that the DVR gave no answer, though the log shows the login for
        // channel 1 was accepted.
        waitFor(() -> "DVR无响应".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.progressDialog.isShowing());
        assertTrue(dvr.getLog().contains("login admin channel 1 type 3 ok"));
    }

    @Test
    public void alarmIsArmedThenDisarmedOnTheChosenChannelsWithOneSummaryEach() throws Exception
    {
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        DevAlarmConfActivity a = open(DevAlarmConfActivity.class, "alarm_config", 0);
        a.findViewById(R.id.multiItemBar).performClick();
        toggleChannels(3);
        // Row 1 of the mode selector shows in the log as mode 2.
        tapRow(a.modeSelector, 1);
        a.findViewById(R.id.btnSetAlarm).performClick();
        waitFor(() -> a.getString(R.string.alarmon_succeed).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.progressDialog.isShowing());
        // Channels 1 to 3 are each armed once, and one success toast covers them all.
        for (int c = 1; c <= 3; c++)
            assertEquals(1, count("alarm channel " + c + " arm mode 2 ok"));
        a.findViewById(R.id.btnUndoAlarm).performClick();
        waitFor(() -> a.getString(R.string.alarmoff_succeed).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.progressDialog.isShowing());
        assertEquals(1, count("alarm channel 3 disarm mode 2 ok"));
        // Disarm touches only channel 3, and channel 4 is never sent at all.
        assertFalse(dvr.getLog().toString().contains("alarm channel 4"));
    }

    @Test
    public void aDvrThatIsNotRunningIsReportedAsAFailedConnection() throws Exception
    {
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        // Closing the DVR first leaves nothing listening on its port, so the screen reports
        // connect_fail.
        dvr.close();
        SystemConfigActivity a = open(SystemConfigActivity.class, "system_config", 0);
        waitFor(() -> !a.progressDialog.isShowing(), 10000);
        assertEquals(a.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The connections the DVR holds open. */
    private List<?> links() throws Exception
    {
        // Reads the private field by reflection and returns the list object itself, so later
        // checks see changes the server makes to it.
        Field f = DvrServer.class.getDeclaredField("links");
        f.setAccessible(true);
        return (List<?>) f.get(dvr);
    }

    @Test
    public void aRefusedLoginReleasesTheSessionOfSystemAndNetworkSettings() throws Exception
    {
        // The stored password no longer matches, so the DVR refuses the login; both screens must
        // still leave no connection open.
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null).setPassword("wrong");
        List<?> links = links();
        open(SystemConfigActivity.class, "system_config", 0);
        waitFor(() -> count("login admin channel 1 type 3 refused 0") == 1, 10000);
        waitFor(links::isEmpty, 5000);
        NetworkConfigActivity a = open(NetworkConfigActivity.class, "network_config", 0);
        waitFor(() -> !a.progressDialog.isShowing(), 10000);
        assertEquals(a.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
        waitFor(links::isEmpty, 5000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachSettingsScreenClosedBeforeTheDeviceAnswersClosesItsConnection() throws Exception
    {
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
        {
            // accept gives up after 10 s, so a screen that never connects fails the test instead
            // of hanging it.
            silent.setSoTimeout(10000);
            store("silent", "127.0.0.1", silent.getLocalPort(), 4, null);
            // Each row pairs a screen with the extra key it reads the device index from.
            Object[][] screens = { { ColorConfigActivity.class, "color_config" }, { EncodeConfigActivity.class, "system_config" },
                    { SystemConfigActivity.class, "system_config" }, { NetworkConfigActivity.class, "network_config" },
                    { DevAlarmConfActivity.class, "alarm_config" } };
            for (Object[] s : screens)
            {
                Class<Activity> screen = (Class<Activity>) s[0];
                ActivityController<Activity> c = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(),
                        screen).putExtra((String) s[1], 0).putExtra("chl", 1)).setup();
                // Only the alarm screen has btnSetAlarm; it connects when that is tapped, the
                // others when opened.
                View arm = c.get().findViewById(R.id.btnSetAlarm);
                if (arm != null)
                    arm.performClick();
                try (Socket link = silent.accept())
                {
                    link.setSoTimeout(5000);
                    InputStream in = link.getInputStream();
                    in.read(); // the login request is coming, so the connection is up
                    // Closing the screen while the login is unanswered must make it close the
                    // socket.
                    c.pause().stop().destroy();
                    // Reading to -1 proves the app closed its end; if it never does, the 5 s
                    // timeout throws and fails the test.
                    while (in.read() != -1)
                        ; // the rest of it, then the end of the connection
                }
            }
        }
    }
}
