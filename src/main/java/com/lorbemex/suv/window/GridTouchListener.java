/*
 * Receives the cell clicks, double taps and moves that WindowGridLayout reports.
 */
package com.lorbemex.suv.window;

public interface GridTouchListener
{ 
    void onCellClick(int index);
    void onCellMove(int fromIndex, int toIndex);
    void onCellDoubleTap(int index);
}
