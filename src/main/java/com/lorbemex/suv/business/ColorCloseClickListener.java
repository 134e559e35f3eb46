package com.lorbemex.suv.business;

import android.view.View;

/**
 * Only finishes the activity; disconnect is not called here.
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
