package com.lorbemex.suv.window;

/**
 * Runnable that passes null to the window overlay's update.
 */
final class WindowStopRunnable implements Runnable
{
    final DisplayWindow window;

    WindowStopRunnable(DisplayWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        window.overlay.update(null);
    }
}
