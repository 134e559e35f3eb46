/*
 * Checks screenshots from the live view. On channel 1, control 0 must show a confirmation text in
 * the window and write one JPEG under the day's screenshot folder. That JPEG is polled until
 * readable, then checked for size and varied content. The second test takes 40 screenshots, then
 * samples the window for 2 s to see that the video still changes at close to its rate.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.window.DisplayWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ScreenshotTest extends LiveViewBase
{
    @Test
    public void screenshotWritesJpegOfCurrentPictureUnderDateAndChannelFolders() throws Exception
    {
        launch("pw");
        DisplayWindow w = openChannel(1);
        control(0);
        // The confirmation is searched for among all texts in the window's view tree.
        assertTrue(texts(w.getView()).contains("SNAP OK"));
        File dir = new File(new PushSettings(main).getFileManagerPath() + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + "/" + main.getString(R.string.save_screenshort) + "/" + main.getString(R.string.dev) + " dvr1"
                + main.getString(R.string.channel) + " 1");
        BufferedImage[] jpeg = new BufferedImage[1];
        // The one-element array lets the lambda keep the decoded image. read returns null until a
        // single complete .jpg is there, so polling ends on the first readable file.
        waitFor(() -> (jpeg[0] = read(dir)) != null, 5000);
        assertEquals(176, jpeg[0].getWidth());
        assertEquals(144, jpeg[0].getHeight());
        // Two pixels far apart must differ, which shows a real picture was saved and not a uniform
        // fill.
        assertTrue(jpeg[0].getRGB(10, 10) != jpeg[0].getRGB(170, 140));
    }

    @Test
    public void videoKeepsItsFrameRateAfterManyScreenshots() throws Exception
    {
        launch("pw");
        DisplayWindow w = openChannel(1);
        for (int i = 0; i < 40; i++)
            control(0);
        // The pause lets the 40 screenshots' work settle before sampling begins.
        Thread.sleep(1000);
        // the stand-in DVR sends 10 pictures a second, one of them a key frame
        Set<Integer> pictures = new HashSet<>();
        // Every 20 ms for 2 s, this idles the looper, captures the window and hashes its pixels,
        // with each distinct hash counting as one picture. At 10 a second about 20 are expected,
        // so more than 10 tolerates up to half the rate lost.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20))
        {
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap b = w.captureBitmap();
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            pictures.add(Arrays.hashCode(px));
        }
        assertTrue("pictures in 2 s: " + pictures.size(), pictures.size() > 10);
    }

    /** The one JPEG in the folder, once it is complete. */
    private static BufferedImage read(File dir)
    {
        File[] files = dir.listFiles();
        try
        {
            // A file ImageIO cannot decode yields null, and a partly written one may throw. Both
            // count as not ready, so the wait keeps polling.
            return files != null && files.length == 1 && files[0].getName().endsWith(".jpg") ? ImageIO.read(files[0]) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
