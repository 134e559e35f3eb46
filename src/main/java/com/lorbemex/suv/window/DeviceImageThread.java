/*
 * Background thread that disables video on the window's current device, waits, and then either
 * asks the decoder to snapshot under the device's token or re-enables video. Video stays disabled
 * after a snapshot request.
 */
package com.lorbemex.suv.window;

import com.lorbemex.decoder.VideoDecodeThread;
import com.lorbemex.suv.data.Device;

/**
 * Pauses video for 900 ms. It then saves the device image under the device token, or turns video
 * back on when nothing has been decoded.
 */
final class DeviceImageThread extends Thread
{
    final DisplayWindow window;

    DeviceImageThread(DisplayWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        // The window's fields can be cleared on another thread at any time, so each is read once.
        Device device = window.currentDevice;
        if (device == null)
        {
            return;
        }
        // Video is stopped before the wait, so the decoder is no longer fed while the snapshot is
        // taken.
        device.setVideoEnabled(false);
        try
        {
            Thread.sleep(900L);
        }
        catch (InterruptedException ex)
        {
            // An interrupt only cuts the wait short; the thread still goes on to the snapshot or
            // the re-enable.
            ex.printStackTrace();
        }
        // A decode result of 0 means nothing has been decoded yet.
        VideoDecodeThread decoderThread = window.decoderThread;
        if (decoderThread != null && decoderThread.decodeResult != 0)
        {
            decoderThread.snapshotDevice(device.getToken());
        }
        else if (window.currentDevice != null)
        {
            device.setVideoEnabled(true);
        }
    }
}
