/*
 * Launches the app with a stored device, presses back on the main screen and checks the exit
 * dialog's title, message and OK label. It then cancels the dialog and checks that the dialog
 * closed and the activity keeps running.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.Relicam.ujet.suv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitTest extends LiveViewBase
{
    @Test
    public void backOnMainScreenAsksToExitAndCancelStays() throws Exception
    {
        launch("pw");
        // A full back press, down and then up, is dispatched, so the main screen sees a complete
        // key whichever phase it reacts to.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.exit_dialog_title), shadowOf(ask).getTitle());
        assertEquals(main.getString(R.string.exit_dialog_message), shadowOf(ask).getMessage());
        // OK ends the process (System.exit), so it is only looked at, never pressed here
        assertEquals(main.getString(R.string.positive), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Cancel is pressed and the looper idled so any dismissal posted to the main thread runs
        // before the checks.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }
}
