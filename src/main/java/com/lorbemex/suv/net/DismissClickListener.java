/*
 * Button listener for the download-failure alert; it does nothing itself because an AlertDialog
 * button already dismisses the dialog.
 */
package com.lorbemex.suv.net;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final UpdateHandler owner;

    DismissClickListener(UpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
