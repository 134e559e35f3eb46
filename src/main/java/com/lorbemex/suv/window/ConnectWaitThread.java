/*
 * Polls a display window's device until it is enabled or reports session type -1, then posts
 * message 1 to the window's UI handler. Each pass calls connect, sleeps 500 ms and rereads
 * window.currentDevice. A null device or an interrupt ends the thread without posting.
 */
package com.lorbemex.suv.window;

import android.os.Message;

import com.lorbemex.suv.data.Device;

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
        // The UI thread can clear the field at any time, so it is read once into device each time.
        Device device = window.currentDevice;
        if (device == null)
        {            
            return;
        }
        // If the device is already enabled, the loop is skipped and the message goes out at once.
        while (!device.enabled)
        {
            try
            {
                System.out.println("通道等待连接");
                device.connect();
                Thread.sleep(500L);
                device = window.currentDevice;
                if (device == null)
                {
                    return;
                }
                if (device.sessionType == -1)
                {
                    // Session type -1 is replaced by 2 and ends the wait, even though enabled is
                    // still false.
                    device.sessionType = 2;
                    break;
                }
            }
            catch (InterruptedException ex)
            {
                // An interrupt cancels the wait.
                ex.printStackTrace();
                return;
            }            
        }

        Message message = Message.obtain(window.uiHandler);
        message.what = 1;
        message.sendToTarget();
    }
}
