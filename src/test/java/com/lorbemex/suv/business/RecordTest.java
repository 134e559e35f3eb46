/*
 * Checks local recording. Control 1 is toggled on, about 2.5 s of video is allowed to pass, and
 * control 1 is toggled off. The day's local-record folder for dvr1 channel 1 must then hold
 * exactly one MP4, whose frame count and first-frame size are read back with jcodec.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.PushSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;

public class RecordTest extends LiveViewBase
{
    @Test
    public void recordOnAndOffWritesMp4OfTheFramesBetween() throws Exception
    {
        launch("pw");
        openChannel(1);
        control(1);
        // The clock condition gives about 2.5 s of recording, inside waitFor's 5000 limit.
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end, 5000);
        control(1);
        // The folder is the file manager path, then the date as yyyyMMdd, then the local-record,
        // device and channel strings.
        File[] files = new File(new PushSettings(main).getFileManagerPath() + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + "/" + main.getString(R.string.local_record) + "/" + main.getString(R.string.dev) + " dvr1"
                + main.getString(R.string.channel) + " 1").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        MP4Demuxer mp4 = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(files[0]));
        int frames = mp4.getVideoTrack().getMeta().getTotalFrames();
        // Ten frames a second for 2.5 s would give about 25. The 10 to 26 window allows for
        // startup lag and for the toggles not lining up with frame times.
        assertTrue("frames: " + frames, frames >= 10 && frames <= 26);
        Picture first = FrameGrab.getFrameFromFile(files[0], 0);
        // The first frame must decode at 176 by 144, the same size the screenshot test expects
        // from the DVR.
        assertEquals(176, first.getWidth());
        assertEquals(144, first.getHeight());
    }
}
