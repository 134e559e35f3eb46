/*
 * Click handler for each MarkerBar marker; its body is empty, and releases are reported by
 * MarkerTouchListener.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;

final class MarkerClickListener implements View.OnClickListener
{
    public final void onClick(View v)
    {
    }

    MarkerClickListener(MarkerBar markerbar)
    {
        owner = markerbar;
    }

    final MarkerBar owner;
}
