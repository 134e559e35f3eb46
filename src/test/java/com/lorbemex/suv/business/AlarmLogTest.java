/*
 * Exercises the alarm log screen against the push server from PushTestBase. Alarms queued for
 * subscribed devices are fetched, kept in alarmlog.xml, grouped, marked read when opened and
 * deleted in edit mode, and a later fetch adds only what is new. A second test checks that a user
 * the server does not know gets no success toast.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.AlarmGroup;
import com.lorbemex.suv.storage.AlarmItem;
import com.lorbemex.suv.storage.AlarmListStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AlarmLogTest extends PushTestBase
{
    private static List<String> groupTitles(AlarmDetailActivity a)
    {
        List<String> titles = new ArrayList<>();
        for (AlarmGroup g : a.groupViews)
            titles.add(((TextView) g.getView().findViewById(R.id.listTitle)).getText().toString());
        return titles;
    }

    private static void tapFirstOf(AlarmGroup g)
    {
        ((ListView) g.getView().findViewById(R.id.listContent)).performItemClick(null, 0, 0);
    }

    @Test
    public void alarmLogFetchesNewAlarmsKeepsAndGroupsThemMarksReadAndDeletes() throws Exception
    {
        registerPhone();
        store("Shed", "127.0.0.1", 1, 1, null);
        device("Hall", "TOKENA", true);
        device("Yard", "TOKENB", true);
        subscribe("TOKENA");
        subscribe("TOKENB");
        long t = System.currentTimeMillis() - 60000;
        push.addAlarm("TOKENA", 2, 1, t);
        push.addAlarm("TOKENB", 4, 2, t + 1000);
        // This alarm is 86,400,000 ms (one day) older than the others. The first row of the first
        // group must show it, with its date formatted as yyyy-MM-dd.
        push.addAlarm("TOKENA", 4, 3, t - 86400000);
        AlarmDetailActivity a = Robolectric.buildActivity(AlarmDetailActivity.class).setup().get();
        waitFor(() -> a.allLogs.size() == 3, 5000);
        assertEquals(3, a.groupViews.size());

        tapFirstOf(a.groupViews.get(0));
        String shown = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t - 86400000));
        assertTrue(shown, shown.contains("Hall") && shown.contains(a.getString(R.string.dev_exception)) && shown.contains(yesterday));
        // Opening that one alarm marks exactly one stored item read.
        AlarmListStore store = new AlarmListStore(RuntimeEnvironment.getApplication(), "alarmlog.xml");
        int read = 0;
        for (AlarmItem item : store.load())
            read += item.isRead() ? 1 : 0;
        assertEquals(1, read);

        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.bottom)).getChildAt(0);
        // The bottom bar's second button groups by device name, giving Hall then Yard; the third
        // leaves two groups.
        bar.getChildAt(1).performClick();
        assertEquals(List.of("Hall", "Yard"), groupTitles(a));
        bar.getChildAt(2).performClick();
        assertEquals(2, a.groupViews.size());

        // In edit mode a tap selects rather than opens, and the delete label counts the selection.
        // Deleting then leaves two of the three stored alarms.
        a.editButton.performClick();
        tapFirstOf(a.groupViews.get(0));
        assertEquals(a.getString(R.string.delete) + "(1)", a.deleteText.getText().toString());
        a.deleteLayout.performClick();
        assertEquals(2, store.load().size());

        push.addAlarm("TOKENB", 8, 4, 0);
        AlarmDetailActivity b = Robolectric.buildActivity(AlarmDetailActivity.class).setup().get();
        // A fresh screen fetches the one new alarm: two kept plus one makes three, and the deleted
        // alarm does not come back.
        waitFor(() -> b.allLogs.size() == 3, 5000);
        assertEquals(3, store.load().size());
    }

    @Test
    public void aUserTheServerDoesNotKnowIsNotToldTheLogArrived() throws Exception
    {
        // User 7 is not known to the server; once the progress dialog closes there must be no
        // success toast.
        settings.setUserId(7);
        AlarmDetailActivity a = Robolectric.buildActivity(AlarmDetailActivity.class).setup().get();
        waitFor(() -> !a.progressDialog.isShowing(), 5000);
        assertFalse(toast(R.string.get_alarm_info_succeed));
    }
}
