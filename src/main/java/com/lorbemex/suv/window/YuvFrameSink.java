package com.lorbemex.suv.window;

import android.util.Log;

import com.lorbemex.decoder.FrameCallback;
import com.lorbemex.render.NativeGLRenderer;

// Receives decoded YUV frames from the decoder, wraps each frame handle
// in a native render frame, and appends it to the pending render queue.
final class YuvFrameSink implements FrameCallback
{
    final DisplayWindow window;

    YuvFrameSink(DisplayWindow parent)
    {
        window = parent;
    }

    @Override
    public final int onFrameDecoded(int frameHandle)
    {
        // Convert the decoded frame into a native GL-renderable YUV frame.
        int nativeHandle = NativeGLRenderer.CreateYUVRenderFrame(frameHandle);
        // The decoder callback and the render task both lock pendingHandles. Each entry is a
        // native frame that must be freed when it is dropped.
        int droppedHandle;
        synchronized (window.pendingHandles)
        {
            // Safeguard against backlog buildup: drop the oldest pending frame.
            if (window.pendingHandles.size() > 30)
            {
                // One frame is dropped per call, so the queue holds at most 31 entries. At 31
                // queued, the oldest is freed and removed, and the new one brings it back to 31.
                droppedHandle = window.pendingHandles.get(0);
                NativeGLRenderer.FreeYUVRenderFrame(droppedHandle);
                // The size logged is the one before the removal.
                Log.e("DisplayWindow", window.connectId + " mFrameQueue overflow "
                    + window.pendingHandles.size());
                window.pendingHandles.remove(0);
            }
            window.pendingHandles.add(Integer.valueOf(nativeHandle));
        }
        // Always returns 0, whether or not a frame was dropped.
        return 0;
    }
}
