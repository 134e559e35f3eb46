/*
 * Handles the "later" button of the update dialog: if the no-show box is ticked, it saves that
 * choice in PushSettings; otherwise nothing is stored.
 */
package com.lorbemex.suv.net;

import android.content.DialogInterface;

final class SkipClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    SkipClickListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.noShowCheckBox.isChecked()) {
            owner.settingsStore.setCheckedShowed(true);
        }
    }
}
