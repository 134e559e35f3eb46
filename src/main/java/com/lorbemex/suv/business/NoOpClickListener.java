/*
 * Click listener with an empty body; the DevAlarmConfActivity it stores is never used.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private final DevAlarmConfActivity activity;

    NoOpClickListener(final DevAlarmConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
    }
}
