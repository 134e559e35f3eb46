/*
 * Starts the QR capture screen with request code 0; Android returns its result to
 * DevManagerActivity's onActivityResult under that code.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

import com.zf.myzxing.CaptureActivity;

final class ScanQrClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    ScanQrClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
