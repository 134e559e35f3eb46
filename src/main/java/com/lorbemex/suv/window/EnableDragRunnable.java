/*
 * Re-enables drag starts on the grid; WindowGridLayout posts it 300 ms after a drag ends.
 */
package com.lorbemex.suv.window;

final class EnableDragRunnable implements Runnable
{

    final WindowGridLayout grid;

    EnableDragRunnable(WindowGridLayout grid)
    {
        this.grid = grid;
    }

    @Override
    public final void run()
    {
        grid.dragEnabled = true;
    }
}
