/*
 * Checks both audio directions against the dvr. Listen (control 3) must play the device's audio
 * through an AudioTrack, and talk (control 2) must send the microphone's samples to the dvr.
 * Played PCM is gathered by Robolectric's audio listener and read under the same lock, because the
 * listener may still be appending while the test copies it.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.lorbemex.suv.HostMicrophone;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

public class ListenTalkTest extends LiveViewBase
{
    @Test
    public void listenPlaysTheDvrsAudioAndTalkSendsTheMicrophones() throws Exception
    {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) ->
        {
            synchronized (played)
            {
                played.write(pcm, 0, pcm.length);
            }
        });
        launch("pw");
        openChannel(1);
        control(3);
        // 3200 bytes are 1600 little-endian 16-bit samples.
        waitFor(() -> played.size() >= 3200, 5000);
        // the DVR sends a 440 Hz A-law tone of amplitude 8000: decoded, it is 16-bit PCM of that amplitude
        ByteBuffer pcm;
        synchronized (played)
        {
            pcm = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        }
        int peak = 0;
        // The largest absolute sample must land within 500 of 8000, which leaves room for A-law
        // quantization.
        while (pcm.remaining() >= 2)
            peak = Math.max(peak, Math.abs(pcm.getShort()));
        assertTrue("peak " + peak, peak > 7500 && peak < 8500);

        // the microphone hears 0, 1, 2, ...
        int[] next = { 0 };
        // Each microphone sample is the next counter value, so the first 1280 bytes sent are 0, 1,
        // 2 and so on cast to byte, which wrap from 127 to -128.
        HostMicrophone.sound = () -> next[0]++;
        control(2);
        waitFor(() -> dvr.getTalkAudio().length >= 1280, 5000);
        byte[] expected = new byte[1280];
        for (int i = 0; i < expected.length; i++)
            expected[i] = (byte) i;
        assertArrayEquals(expected, Arrays.copyOf(dvr.getTalkAudio(), 1280));
    }
}
