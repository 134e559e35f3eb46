package com.lorbemex.suv.window;

/**
 * Implemented by window owners to receive each status code a window reports.
 */
public interface WindowEventListener
{

    /**
     * Receives a status code reported by a display window.
     * 
     * @param window
     * @param returnCode
     */
    void onChannelEvent(DisplayWindow window, int returnCode);
}
