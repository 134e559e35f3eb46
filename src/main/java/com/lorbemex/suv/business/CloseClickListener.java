/*
 * Finishes the DevAlarmConfActivity it was built with whenever the attached view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final DevAlarmConfActivity activity;

    CloseClickListener(final DevAlarmConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
