package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.window.DisplayWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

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
        assertTrue(texts(w.getView()).contains("SNAP OK"));
        File dir = new File(new PushSettings(main).getFileManagerPath() + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + "/" + main.getString(R.string.save_screenshort) + "/" + main.getString(R.string.dev) + " dvr1"
                + main.getString(R.string.channel) + " 1");
        BufferedImage[] jpeg = new BufferedImage[1];
        waitFor(() -> (jpeg[0] = read(dir)) != null, 5000);
        assertEquals(176, jpeg[0].getWidth());
        assertEquals(144, jpeg[0].getHeight());
        assertTrue(jpeg[0].getRGB(10, 10) != jpeg[0].getRGB(170, 140));
    }

    /** The one JPEG in the folder, once it is complete. */
    private static BufferedImage read(File dir)
    {
        File[] files = dir.listFiles();
        try
        {
            return files != null && files.length == 1 && files[0].getName().endsWith(".jpg") ? ImageIO.read(files[0]) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
