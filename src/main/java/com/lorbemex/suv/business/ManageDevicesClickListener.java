/*
 * Opens DevManagerActivity without a "device" extra, unlike a row click, and finishes the list so
 * Back does not return to it.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class ManageDevicesClickListener implements View.OnClickListener {
    private final DevList list;

    ManageDevicesClickListener(final DevList list) {
        this.list = list;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent();
        intent.setClass(list, DevManagerActivity.class);
        list.startActivity(intent);
        list.finish();
    }
}
