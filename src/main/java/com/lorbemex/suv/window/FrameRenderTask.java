package com.lorbemex.suv.window;

import java.util.TimerTask;

// Timer task that takes the oldest queued frame and hands it to the
// window's renderer.
final class FrameRenderTask extends TimerTask
{
    final DisplayWindow window;

    FrameRenderTask(DisplayWindow parent)
    {
        window = parent;
    }

    @Override
    public final void run()
    {
        // Stays 0 when the queue is empty, so showFrame(0) is called on that tick.
        int frameId = 0;
        // Only the first queued frame handle is popped this tick; the rest
        // are rendered on subsequent ticks.
        synchronized (window.pendingHandles)
        {
            if (window.pendingHandles.size() > 0)
            {
                frameId = window.pendingHandles.get(0);
                window.pendingHandles.remove(0);
            }
        }
        // Called after the lock is released, so the decoder callback is not held up while the
        // frame is drawn.
        window.glView.showFrame(frameId);
    }
}
