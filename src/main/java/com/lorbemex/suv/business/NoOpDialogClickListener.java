/*
 * Dialog button listener with an empty body; DevItemLongClickListener uses it for the
 * acknowledgement button, so pressing it only closes the dialog.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private final DevItemLongClickListener dialogListener;

    NoOpDialogClickListener(final DevItemLongClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
