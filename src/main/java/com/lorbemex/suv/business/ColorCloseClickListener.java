/*
 * Closes the color config screen when its close button is tapped; the activity reference is the
 * only state it holds.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Only finishes the activity; onDestroy releases the session.
 */
final class ColorCloseClickListener implements View.OnClickListener {
    final ColorConfigActivity colorConfigActivity;

    ColorCloseClickListener(ColorConfigActivity colorconfigactivity) {
        super();
        colorConfigActivity = colorconfigactivity;
    }


    @Override
    public final void onClick(View view) {
        colorConfigActivity.finish();
    }
}
