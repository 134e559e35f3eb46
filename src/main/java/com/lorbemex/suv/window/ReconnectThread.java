package com.lorbemex.suv.window;

/**
 * Pauses video for 900 ms. It then saves the device image under the device token, or turns video
 * back on when nothing has been decoded.
 */
final class ReconnectThread extends Thread
{
    final DisplayWindow window;

    ReconnectThread(DisplayWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        window.currentDevice.setVideoEnabled(false);
        try
        {
            Thread.sleep(900L);
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
        // A decode result of 0 means nothing has been decoded yet.
        if (window.decoderThread != null && window.decoderThread.decodeResult != 0)
        {
            window.decoderThread.snapshotDevice(window.currentDevice.getToken());
        }
        else if (window.currentDevice != null)
        {
            window.currentDevice.setVideoEnabled(true);
        }
    }
}
