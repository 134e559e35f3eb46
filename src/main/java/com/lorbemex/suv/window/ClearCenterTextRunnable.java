/*
 * Runnable that clears the overlay's centre text. It reads window.overlay when it runs, not when
 * it is built.
 */
package com.lorbemex.suv.window;

/**
 * Runnable that clears the window overlay's centre text.
 */
final class ClearCenterTextRunnable implements Runnable
{
    final DisplayWindow window;

    ClearCenterTextRunnable(DisplayWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        window.overlay.setCenterText(null);
    }
}
