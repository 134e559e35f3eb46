package com.lorbemex.suv.window;

import android.os.Message;

/**
 * Polls the window's device until it reports enabled, then posts message what 1 to the window's UI
 * handler.
 */
final class ConnectWaitThread extends Thread
{
    final DisplayWindow window;

    ConnectWaitThread(DisplayWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        if (window.currentDevice == null)
        {            
            return;
        }
        while (!window.currentDevice.enabled)
        {
            try
            {
                System.out.println("通道等待连接");
                // connect() is retried every 500 ms while the device stays disabled.
                window.currentDevice.connect();
                Thread.sleep(500L);
                // The device can be cleared during the sleep, so it is checked again before use.
                if (window.currentDevice == null)
                {
                    return;
                }
                // A session type of -1 is changed to 2 and ends the wait early.
                if (window.currentDevice.sessionType == -1)
                {
                    window.currentDevice.sessionType = 2;
                    break;
                }
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }            
        }

        Message message = Message.obtain(window.uiHandler);
        message.what = 1;
        message.sendToTarget();
    }
}
