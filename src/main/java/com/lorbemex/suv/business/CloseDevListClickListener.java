/*
 * Finishes the DevList it holds when the attached view is clicked, closing that screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class CloseDevListClickListener implements View.OnClickListener {
    private final DevList list;

    CloseDevListClickListener(final DevList list) {
        this.list = list;
    }

    @Override
    public final void onClick(final View v) {
        list.finish();
    }
}
