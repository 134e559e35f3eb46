/*
 * Drives live video on the main screen through touch and dialogs. It covers splitting into 1, 4 or
 * 9 windows, dragging one window onto another, enlarging a window by double tap, and refusing a
 * channel when no window is free. It also receives video over a relay that delays each packet's
 * length bytes. split() works through the header button's dialog, while touch() and doubleTap()
 * send single-pointer events straight to the window grid. Window counts are read as grid children,
 * which also include the grid lines and the drag icon.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.window.DisplayWindow;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LiveViewTest extends LiveViewBase
{
    @Test
    public void channelVideoIsShownAndWindowsSplitEnlargeAndSwap() throws Exception
    {
        launch("pw");
        DisplayWindow w = openChannel(1);
        ViewGroup windows = main.findViewById(R.id.windowlayout);
        ViewGroup grid = (ViewGroup) windows.getChildAt(0);
        split(1);
        assertEquals(4 + 2, grid.getChildCount()); // the windows, the grid lines and the drag icon
        // x and y are a quarter of the grid, the centre of the top-left window in a 2x2 split; 3 *
        // x, y is the centre of the top-right window.
        int x = grid.getWidth() / 4, y = grid.getHeight() / 4;
        // drag window 0 onto window 1: the drag icon shows its picture, then the two swap
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_MOVE, 3 * x, y);
        // The drag icon is the grid's last child.
        ImageView icon = (ImageView) grid.getChildAt(grid.getChildCount() - 1);
        assertTrue(varied(((BitmapDrawable) icon.getDrawable()).getBitmap()));
        touch(grid, MotionEvent.ACTION_UP, 3 * x, y);
        // After the drop the same window object's view sits at index 1, and it stays the current
        // window.
        assertSame(w.getView(), grid.getChildAt(1));
        assertSame(w, main.windowManager.getCurrentWindow());
        // a double tap enlarges the window, another one puts it back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        doubleTap(grid, 3 * x, y);
        View fill = main.findViewById(R.id.fillscreen);
        assertEquals(View.VISIBLE, fill.getVisibility());
        // Enlarging moves the whole grid into the fill-screen view, which then holds only this
        // window and the two extra children.
        assertSame(fill, grid.getParent());
        assertEquals(1 + 2, grid.getChildCount());
        // the enlarged window takes the screen's width and height
        ViewGroup.LayoutParams size = ((ViewGroup) w.getView()).getChildAt(0).getLayoutParams();
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, size.width);
        assertEquals(main.getResources().getDisplayMetrics().heightPixels, size.height);
        // 1100 ms pass before the second double tap, so it stays separate from the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        doubleTap(grid, 3 * x, y);
        assertEquals(View.GONE, fill.getVisibility());
        // Restoring puts the grid back under the window layout, with the window at its earlier
        // index.
        assertSame(windows, grid.getParent());
        assertSame(w.getView(), grid.getChildAt(1));
        split(2);
        assertEquals(9 + 2, grid.getChildCount());
        split(0);
        assertEquals(1 + 2, grid.getChildCount());
    }

    @Test
    public void aChannelWithNoFreeWindowLeftShowsWindowFullAndStaysUnchecked() throws Exception
    {
        launch("pw");
        // Opening a first channel and then a second must show the window-full message. The second
        // chip keeps the plain drawable while the first one shows as pressed.
        chip(R.id.devicelayout, 0).performClick();
        chip(R.id.channellayout, 0).performClick();
        chip(R.id.channellayout, 1).performClick();
        assertEquals(main.getString(R.string.window_full), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(R.drawable.channel, shadowOf(chip(R.id.channellayout, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.channelpressed, shadowOf(chip(R.id.channellayout, 0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoComesThroughALinkThatDeliversEachLengthByteApart() throws Exception
    {
        // a slow link to the DVR: the four length bytes in front of each packet reach the app one at a time
        ServerSocket link = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The relay accepts each app connection and opens a matching connection to the dvr. Bytes
        // from the app are copied straight through. Traffic from the dvr is read as a 4-byte
        // length plus body, and the length bytes are written one at a time, each with a flush and
        // a 5 ms pause.
        new Thread(() ->
        {
            try
            {
                while (true)
                {
                    Socket app = link.accept(), d = new Socket(InetAddress.getLoopbackAddress(), dvr.getPort());
                    // Nagle's algorithm is turned off so each flushed length byte goes out on its
                    // own instead of being joined with the next.
                    app.setTcpNoDelay(true);
                    new Thread(() ->
                    {
                        try
                        {
                            app.getInputStream().transferTo(d.getOutputStream());
                        }
                        catch (IOException e)
                        {
                        }
                    }).start();
                    new Thread(() ->
                    {
                        try (DataInputStream in = new DataInputStream(d.getInputStream()); OutputStream out = app.getOutputStream())
                        {
                            byte[] head = new byte[4];
                            while (true)
                            {
                                in.readFully(head);
                                for (byte b : head)
                                {
                                    out.write(b);
                                    out.flush();
                                    Thread.sleep(5);
                                }
                                // ByteBuffer reads big-endian by default, so the head 00 00 01 00
                                // gives a 256-byte body.
                                byte[] body = new byte[ByteBuffer.wrap(head).getInt()];
                                in.readFully(body);
                                out.write(body);
                            }
                        }
                        catch (IOException | InterruptedException e)
                        {
                        }
                    }).start();
                }
            }
            catch (IOException e)
            {
            }
        }).start();
        // The device points at the relay's port, so openChannel succeeds only if the app rebuilds
        // lengths that arrive across several reads. Closing the listener makes accept throw, which
        // ends the relay loop.
        try
        {
            storeDevice(RuntimeEnvironment.getApplication(), "dvr1", "127.0.0.1", link.getLocalPort(), "pw");
            main = (screen = launch()).get();
            openChannel(1);
        }
        finally
        {
            link.close();
        }
    }

    /** The header's window button, then item 0, 1 or 2 (1, 4 or 9 windows) of its dialog. */
    private void split(int item)
    {
        // Each split idles the looper for 50 ms so the new layout is applied before the grid is
        // counted.
        main.findViewById(R.id.head_right_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void doubleTap(View v, int x, int y)
    {
        // Two down/up pairs are sent without the test advancing time between them, which makes a
        // double tap.
        for (int i = 0; i < 2; i++)
        {
            touch(v, MotionEvent.ACTION_DOWN, x, y);
            touch(v, MotionEvent.ACTION_UP, x, y);
        }
    }

    private static void touch(View v, int action, int x, int y)
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
