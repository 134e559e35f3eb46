/*
 * Replaces AudioRecord's native calls on the host. Starting always succeeds. Each read fills the
 * buffer from the shared sound supplier, or with 128 per byte when none is set, then sleeps as
 * long as those samples would last, so readers are paced like a live recording. The resetter
 * clears the supplier between tests.
 */
package com.lorbemex.suv;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.util.function.IntSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * The phone's microphone, for the host (robolectric.properties names it): Robolectric's own AudioRecord
 * shadow has no 8-bit PCM, which the app records for talk. It hears what a test puts in sound (silence
 * without), one value a sample, in real time at the record's sample rate.
 */
@Implements(AudioRecord.class)
public class HostMicrophone
{
    public static volatile IntSupplier sound;

    @RealObject
    private AudioRecord record;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int format)
    {
        // 40 ms of samples
        return sampleRate / 25 * channelCount * (format == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId)
    {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking)
    {
        // The supplier is read once so that one buffer comes from one supplier, even if a test
        // swaps it mid-read.
        IntSupplier s = sound;
        for (int i = 0; i < size; i++)
            data[offset + i] = (byte) (s != null ? s.getAsInt() : 128);
        try
        {
            // At 8000 Hz, 800 bytes sleep 800 * 1000 / 8000 = 100 ms.
            Thread.sleep(size * 1000L / record.getSampleRate());
        }
        catch (InterruptedException e)
        {
            return 0;
        }
        return size;
    }

    @Resetter
    public static void reset()
    {
        sound = null;
    }
}
