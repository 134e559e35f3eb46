/*
 * Keeps the DevManagerActivity it was built with and, on every click, passes it to the static
 * confirmDelete. The clicked view is not used.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Delete button of the device editor: asks to confirm deleting the device.
 */
final class DeleteDevClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    DeleteDevClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        DevManagerActivity.confirmDelete(activity);
    }
}
