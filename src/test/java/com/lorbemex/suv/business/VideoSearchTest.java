/*
 * Drives VideoSearchActivity under Robolectric against the DvrServer the tests reach as dvr. Each
 * test stores device entries, opens the screen with a "chl" extra, and sets device, channels, time
 * range and types through the screen's own dialogs. It then taps Search and reads the result from
 * the views tagged with a RecordFile under timeView. A click's follow-up work runs on the main
 * looper, so every step idles or pumps that looper before it looks at the next dialog or view. The
 * DVR's request log, one line per handled request, is the second check: it shows which search and
 * play commands actually reached the device.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.data.RecordFile;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.DvrServer;

/** Record search and playback (VideoSearchActivity) against the stand-in DVR. */
public class VideoSearchTest extends AppTestBase
{
    /**
     * setup() takes the activity through create, start and resume, so the returned screen is laid
     * out and takes clicks at once. chl is the channel the screen is opened for: the last test
     * shows channel 2 arriving already ticked.
     */
    private static VideoSearchActivity open(int chl)
    {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class);
        return Robolectric.buildActivity(VideoSearchActivity.class, i.putExtra("chl", chl)).setup().get();
    }

    /** Taps a date field, picks the date in the date picker, then the time in the time picker. */
    private static void pick(View field, Calendar day, int hour, int minute)
    {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the date button queued, so the time picker is the latest dialog by the time it
        // is read. If the latest dialog were still the date picker, the cast below would fail.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(time.isShowing());
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects, in child order, every view whose tag is a RecordFile. A
     * tagged ViewGroup is both collected and searched further.
     */
    private static void markers(View v, List<View> found)
    {
        if (v.getTag() instanceof RecordFile)
            found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                markers(((ViewGroup) v).getChildAt(i), found);
    }

    /** The records with a marker on the timeline; lets the layout passes run first. */
    private static List<String> shownRecords(VideoSearchActivity a)
    {
        // idleFor moves the looper clock 20 ms ahead and runs whatever falls due in that time.
        // This also covers tasks posted with a short delay, which a plain idle() leaves queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<View> found = new ArrayList<>();
        markers(a.timeView, found);
        List<String> names = new ArrayList<>();
        for (View v : found)
            names.add(new String(((RecordFile) v.getTag()).data));
        // sort(null) uses natural String order, so the result does not depend on where the markers
        // sit in the tree. For example, "ch1-…" comes before "ch3-…".
        names.sort(null);
        return names;
    }

    /**
     * Depth-first search for the first ProgressBar in v's tree. It returns null when the tree
     * holds none.
     */
    private static ProgressBar spinner(View v)
    {
        if (v instanceof ProgressBar)
            return (ProgressBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            ProgressBar p = spinner(((ViewGroup) v).getChildAt(i));
            if (p != null)
                return p;
        }
        return null;
    }

    /**
     * Runs the main looper's tasks one by one until the condition holds: while a recording streams, every
     * packet relays out the screen, so idle() would not see an empty queue.
     */
    private static void pump(BooleanSupplier condition) throws InterruptedException
    {
        // The 10 s limit is wall-clock time, not looper time, because the awaited work is produced
        // on other threads, such as DvrServer's stream ticker. When the looper has nothing queued,
        // the loop sleeps 5 ms so those threads can post more work.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle())
                Thread.sleep(5);
            else
                shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void searchListsMatchingRecordingsPerChannel() throws Exception
    {
        store("other", "127.0.0.1", 1, 1, null);
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 7);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // The minutes and seconds were zeroed above, so the generated name ends in "-070000.264"
        // and the recording runs 07:00–07:30 on channel 3.
        String wanted = dvr.addRecording(3, DvrServer.GENERAL, today.getTime(), 30);
        // found first, a name with one dash part too many: it is skipped, and the search still waits for the rest
        today.set(Calendar.HOUR_OF_DAY, 6);
        String odd = dvr.addRecording(1, DvrServer.GENERAL, today.getTime(), 30);
        // DvrServer offers no way to rename a recording, so reflection reaches its private
        // recordings list and each Recording's name field. Channel 1's seeded motion recording
        // also starts at 06:00, since (1*5+1)%24 = 6. It therefore has the same name as odd, and
        // both are renamed to "ch1-<date>-060000-2.264".
        Field recordings = DvrServer.class.getDeclaredField("recordings"), name = null;
        recordings.setAccessible(true);
        for (Object r : (List<?>) recordings.get(dvr))
            if ((name = r.getClass().getDeclaredField("name")).trySetAccessible() && odd.equals(name.get(r)))
                name.set(r, odd.replace(".264", "-2.264"));
        VideoSearchActivity a = open(0);
        a.findViewById(R.id.devSelector).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSelect)).performItemClick(null, 1, 1);
        assertEquals("dvr", ((TextView) a.findViewById(R.id.tvDevName)).getText().toString());
        a.findViewById(R.id.chnlContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        // The channel dialog's list is multi-choice, so performItemClick toggles positions 1 and
        // 3. The positive button commits them, and a.channels becomes [1, 3].
        channels.getListView().performItemClick(null, 1, 1);
        channels.getListView().performItemClick(null, 3, 3);
        channels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 3), a.channels);
        // Both ends are today, 05:00 to 12:00. DvrServer's search extends the end to second 59 and
        // keeps any recording that overlaps the range: its start is at or before the end, and its
        // end is at or after the start.
        pick(a.findViewById(R.id.edtStartTime), today, 5, 0);
        pick(a.findViewById(R.id.edtEndTime), today, 12, 0);
        a.findViewById(R.id.btnTypeMoDetect).performClick();
        a.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> !shownRecords(a).isEmpty(), 10000);
        // channels 1 and 3, 05:00-12:00, no motion records: the default general one of channel 1 (11:00) and ours
        List<String> expected = new ArrayList<>();
        // Seeded recordings start at hour (t*5 + c) % 24. Channel 1 has 01:00 sensor, 06:00
        // motion, 11:00 general and 16:00 manual; channel 3 has 03:00, 08:00, 13:00 and 18:00.
        // Within 05:00–12:00:59, that leaves channel 1's 06:00 motion and 11:00 general and
        // channel 3's 08:00 motion. Without motion, only the 11:00 one remains, and this prefix
        // and suffix pick it out.
        for (String n : dvr.getRecordings())
            if (n.startsWith("ch1-") && n.endsWith("-110000.264"))
                expected.add(n);
        // Adding wanted last is also its sorted place, since "ch1-" sorts before "ch3-" and
        // shownRecords returns a sorted list.
        expected.add(wanted);
        assertEquals(expected, shownRecords(a));
        // Both searched channels must appear as keys, compared in the map's iteration order.
        assertEquals(Arrays.asList(1, 3), new ArrayList<>(a.filesByChannel.keySet()));
    }

    @Test
    public void nothingMatchingShowsTheNoVideoDialog() throws Exception
    {
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        VideoSearchActivity a = open(0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Only the start is set, to tomorrow 00:00. The latest seeded recording, channel 4's
        // manual one, starts at (3*5+4)%24 = 19:00 today and ends at 19:30. So no recording ends
        // at or after the start, and the count is 0 whatever the end is.
        pick(a.findViewById(R.id.edtStartTime), tomorrow, 0, 0);
        a.findViewById(R.id.btnSearch).performClick();
        String noVideo = a.getString(R.string.no_vedio_found);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && noVideo.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000);
        assertTrue(dvr.getLog().get(dvr.getLog().size() - 1).endsWith("types 1111: 0"));
    }

    @Test
    public void tappingAMarkerPlaysTheRecordingAndReturnStopsIt() throws Exception
    {
        store("dvr", "127.0.0.1", dvr.getPort(), 4, null);
        // The screen is built here rather than with open() so that the controller is kept and the
        // screen can be paused, stopped and destroyed at the end.
        ActivityController<VideoSearchActivity> screen = Robolectric.buildActivity(VideoSearchActivity.class,
                new Intent().putExtra("chl", 2)).setup();
        VideoSearchActivity a = screen.get();
        // opened from live view's channel 2: the channel dialog has just that channel ticked
        a.findViewById(R.id.chnlContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the channel dialog unchanged, so the search covers channel 2 alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btnSearch).performClick();
        // Channel 2's seeded recordings start at 02:00, 07:00, 12:00 and 17:00, from (t*5 + 2) %
        // 24. Four markers therefore means the default range took in all of them.
        waitFor(() -> shownRecords(a).size() == 4, 10000);
        assertEquals(Arrays.asList(2), new ArrayList<>(a.filesByChannel.keySet()));
        List<View> found = new ArrayList<>();
        markers(a.timeView, found);
        // found.get(0) is the first marker in view-tree order, not in name order. Any channel-2
        // recording serves here.
        View marker = found.get(0);
        String name = new String(((RecordFile) marker.getTag()).data);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at (1, 1), in the marker's own coordinates, make a tap inside it.
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // DvrServer logs "play <name> command <cmd>". Command 1 starts playback of that recording
        // and sends the start result; command 4 stops the stream.
        pump(() -> dvr.getLog().contains("play " + name + " command 1"));
        // the spinner shown with the play request goes once the recording's frames arrive
        ProgressBar loading = spinner(a.videoWindow.getView());
        assertEquals(View.VISIBLE, loading.getVisibility());
        pump(() -> loading.getVisibility() == View.INVISIBLE);
        a.findViewById(R.id.btnRet).performClick();
        pump(() -> dvr.getLog().contains("play " + name + " command 4"));
        assertEquals(View.GONE, a.findViewById(R.id.displayWindow).getVisibility());
        // closing the screen while a recording plays stops it too
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The log keeps every line, so the second playback is told apart from the first by
        // counting. There are two command 1 lines here, and two command 4 lines once the screen is
        // destroyed.
        pump(() -> Collections.frequency(dvr.getLog(), "play " + name + " command 1") == 2);
        screen.pause().stop().destroy();
        pump(() -> Collections.frequency(dvr.getLog(), "play " + name + " command 4") == 2);
    }
}
