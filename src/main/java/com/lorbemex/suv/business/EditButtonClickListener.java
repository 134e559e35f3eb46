/*
 * Keeps the DevManagerActivity it was built with and, on every click, passes it to the static
 * enterEditMode. The clicked view is not used.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Edit button of the read-only device view: unlocks the fields for editing.
 */
final class EditButtonClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    EditButtonClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        DevManagerActivity.enterEditMode(activity);
    }
}
