package com.lorbemex.suv.window;

/**
 * Pauses video for 900 ms. It then restarts the decoder with the device token, or turns video back
 * on when no decoder is running.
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
        // A decoder state of 0 counts as not running.
        if (window.decoderThread != null && window.decoderThread.state != 0)
        {
            window.decoderThread.restart(window.currentDevice.getToken());
        }
        else if (window.currentDevice != null)
        {
            window.currentDevice.setVideoEnabled(true);
        }
    }
}
