/*
 * Clears the grid's press lock one second after a double tap, allowing double taps and drags
 * again.
 */
package com.lorbemex.suv.window;

final class ResetLockRunnable implements Runnable
{
    final WindowGridLayout grid;

    ResetLockRunnable(WindowGridLayout grid)
    {
        this.grid = grid;
    }

    @Override
    public final void run()
    {
        grid.pressLocked = false;
    }
}
