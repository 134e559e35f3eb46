/*
 * A click only constructs an ExitHelper for DevManagerActivity; the object is not kept, so any
 * effect comes from its constructor.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.data.ExitHelper;

final class SyncDevClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    SyncDevClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        new ExitHelper(activity);
    }
}
