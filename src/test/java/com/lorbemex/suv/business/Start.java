/*
 * Boots the app under Robolectric with one device saved and servers on loopback. It then walks the
 * main screen as a user would: the device chip, the channel list, the control bar and the first
 * channel's window. Each step's texts go to standard output. The window is given up to about 5 s
 * to show decoded video before its picture is saved, and everything is closed at the end.
 */
package com.lorbemex.suv.business;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.window.DisplayWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PushServer;
import standin.UpdateServer;

/**
 * The start, not a test (surefire's name patterns pass it by; the README's Start section runs it by name).
 * It stores one device pointing at the stand-in DVR on loopback (port -Ddvr.port, default 9100), as the
 * device screen would, starts the stand-in push and update servers on loopback, launches the app and prints what the main screen shows; the first channel's
 * picture goes to target/start-window.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        // Points the device cache at a folder beside the app's files directory, before the device
        // is stored, so the launch reads it from there.
        DeviceCache.directory = new File(app.getFilesDir().getParentFile(), "device").getPath();
        // Integer.getInteger returns 9100 when the property is absent or not a number.
        LiveViewBase.storeDevice(app, "DVR", "127.0.0.1", Integer.getInteger("dvr.port", 9100), "pw");
        // the push server and the update server (reached as the HTTP proxy), on loopback too
        PushServer push = new PushServer(0);
        app.getSharedPreferences("push_msg_sp", 0).edit().putString("pushServAdd", push.getAddress()).commit();
        // The update server is given the installed app's own version name, so the launch's update
        // check compares against that same version.
        UpdateServer update = new UpdateServer(0, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        // Plain HTTP from the JVM goes through this proxy, which is how the update check reaches
        // the update server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(update.getPort()));
        SuperMEyeActivity main = LiveViewBase.launch().get();
        print("main screen", main.findViewById(R.id.headlayout1));
        print("devices", ((ViewGroup) main.findViewById(R.id.dev_cha)).getChildAt(0));
        chips(main, R.id.devicelayout).getChildAt(0).performClick();
        print("channels", main.findViewById(R.id.channellayout));
        // The control bar's buttons are the first child of controllayout. Each is printed as the
        // resource entry name of the drawable it was created from.
        ViewGroup controls = (ViewGroup) ((ViewGroup) main.findViewById(R.id.controllayout)).getChildAt(0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < controls.getChildCount(); i++)
            names.append(main.getResources().getResourceEntryName(
                    shadowOf(((ImageButton) controls.getChildAt(i)).getDrawable()).getCreatedFromResId())).append(" | ");
        System.out.println("control buttons: " + names);
        chips(main, R.id.channellayout).getChildAt(0).performClick();
        DisplayWindow window = main.windowManager.getCurrentWindow();
        // Tries up to 100 times, 50 ms apart (about 5 s), idling the looper each time. It stops
        // early once the picture varies or the window disconnects.
        for (int i = 0; i < 100 && window.isConnected() && !LiveViewBase.varied(window.captureBitmap()); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print("window 1", window.getView());
        Bitmap picture = window.captureBitmap();
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream png = new FileOutputStream("target/start-window.png"))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("window 1 picture: " + picture.getWidth() + "x" + picture.getHeight()
                + (LiveViewBase.varied(picture) ? ", decoded video" : ", blank") + ", in target/start-window.png");
        // Windows are closed before the servers they talk to are stopped.
        main.windowManager.closeAll();
        push.close();
        update.close();
    }

    private static ViewGroup chips(SuperMEyeActivity main, int bar)
    {
        // Chips sit two levels inside the bar: its first child's first child is the group holding
        // them.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(bar)).getChildAt(0)).getChildAt(0);
    }

    private static void print(String what, View v)
    {
        // Prints the label followed by every text found under the view.
        System.out.println(what + ": " + LiveViewBase.texts(v));
    }
}
