/*
 * Drives DevList's account panels end to end against the account server reached through the base
 * class. The tests register a user, add devices to that account on the server, log in to pull them
 * into the phone's device cache and files, log off, and refuse a wrong password. Every server
 * round trip is asynchronous, so each step waits for its dialog, toast or list count before the
 * next.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends PushTestBase
{
    /** DevList as the device screen's cloud switch opens it for a phone with no account logged in. */
    private static DevList openAccount()
    {
        return Robolectric.buildActivity(DevList.class, new Intent().putExtra("value", "AccountRegiester")).setup().get();
    }

    private static void type(android.view.View panel, int id, String text)
    {
        ((EditText) panel.findViewById(id)).setText(text);
    }

    /**
     * editText2 takes the user name and editText1 the password; button2 sends the login.
     */
    private static void logIn(DevList l, String user, String password)
    {
        type(l.loginPanel, R.id.editText2, user);
        type(l.loginPanel, R.id.editText1, password);
        l.loginPanel.findViewById(R.id.button2).performClick();
    }

    @Test
    public void registerThenLogInBringsTheAccountsDevicesAndLogOffTakesThemAway() throws Exception
    {
        DevList l = openAccount();
        assertTrue(l.loginPanel.isShown());
        // The login panel's first check leads to the register panel, whose fields are filled next.
        l.loginPanel.getFirstCheck().performClick();
        type(l.registerPanel, R.id.user_name_editview, "alice1");
        type(l.registerPanel, R.id.person_name_editview, "Alice");
        type(l.registerPanel, R.id.email_editview, "alice@example.org");
        type(l.registerPanel, R.id.password_editview, "pw1");
        type(l.registerPanel, R.id.confirm_editview, "pw1");
        l.registerPanel.findViewById(R.id.enrollsurebtn).performClick();
        waitFor(() -> dialogSays(l.getString(R.string.your_account) + "alice1"), 5000);
        // Confirming the dialog brings the login panel back, and it must be shown before logging
        // in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(l.loginPanel::isShown, 1000);

        // User 1 is the account just registered, as the cloud user id of 1 after login confirms.
        // Its two devices exist only on the server, so login has to fetch them.
        call("/Users/DeviceCl", "operation", "2", "userID", "1", "device", "{\"deviceID\":\"TOKENC\",\"deviceName\":\"Gate\","
                + "\"deviceIP\":\"127.0.0.1\",\"devicePort\":6003,\"deviceChannel\":4,\"deviceUserName\":\"admin\",\"devicePassWord\":\"pw\"}");
        call("/Users/DeviceCl", "operation", "2", "userID", "1", "device", "{\"deviceID\":\"TOKEND\",\"deviceName\":\"Yard\","
                + "\"deviceIP\":\"127.0.0.1\",\"devicePort\":6004,\"deviceChannel\":4,\"deviceUserName\":\"admin\",\"devicePassWord\":\"pw\"}");
        logIn(l, "alice1", "pw1");
        waitFor(() -> l.deviceList.getAdapter().getCount() == 2, 5000);
        assertTrue(toast(R.string.login_succeess));
        assertEquals(1, settings.getCloudUserId());
        assertEquals("Gate", DeviceCache.getCache().get(0).getName());
        // Each fetched device is kept as its own file, so two devices leave two files.
        assertEquals(2, new File(DeviceCache.directory).list().length);
        assertTrue(l.accountView.isShown());

        l.accountView.findViewById(R.id.user_config).performClick();
        l.logOffPanel.findViewById(R.id.log_off_button).performClick();
        // Logging off puts the cloud user id back to -1 and empties the list, while the account
        // view stays on screen.
        assertEquals(-1, settings.getCloudUserId());
        assertEquals(0, l.deviceList.getAdapter().getCount());
        assertTrue(l.accountView.isShown());
    }

    @Test
    public void logInRewritesTheRecordOfADeviceAlreadyStored() throws Exception
    {
        // This local record has the same token TOKENC but the name Gate. The server calls it
        // Front, so login must replace the record, leaving one file rather than adding a second.
        store("Gate", "127.0.0.1", 6003, 4, "TOKENC");
        call("/Users/UserEnroll", "userName", "alice1", "passWord", "pw1");
        call("/Users/DeviceCl", "operation", "2", "userID", "1", "device", "{\"deviceID\":\"TOKENC\",\"deviceName\":\"Front\","
                + "\"deviceIP\":\"127.0.0.1\",\"devicePort\":6003,\"deviceChannel\":4,\"deviceUserName\":\"admin\",\"devicePassWord\":\"pw\"}");
        DevList l = openAccount();
        logIn(l, "alice1", "pw1");
        waitFor(() -> toast(R.string.login_succeess), 5000);
        assertEquals("Front", DeviceCache.getCache().get(0).getName());
        File[] records = new File(DeviceCache.directory).listFiles();
        assertEquals(1, records.length);
        // Reads the stored Device back from its file, proving the rewrite reached disk and not
        // only the in-memory cache.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(records[0])))
        {
            assertEquals("Front", ((Device) in.readObject()).getName());
        }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception
    {
        call("/Users/UserEnroll", "userName", "alice1", "passWord", "pw1");
        DevList l = openAccount();
        logIn(l, "alice1", "nope");
        waitFor(() -> toast(R.string.password_wrong), 5000);
        // A refused login leaves the cloud user id at -1 and the login panel up.
        assertEquals(-1, settings.getCloudUserId());
        assertTrue(l.loginPanel.isShown());
    }
}
