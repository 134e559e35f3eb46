package com.lorbemex.suv.business;

import android.view.View;

/**
 * Delegates the refresh to the activity: the device's details are shown again.
 */
final class RefreshClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    RefreshClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showDeviceDetails();
    }
}
