/*
 * Handles the confirm button of the update dialog by logging and then calling startDownload, which
 * shows the progress bar and starts DownloadThread.
 */
package com.lorbemex.suv.net;

import android.content.DialogInterface;
import android.util.Log;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    UpdateConfirmListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i(owner.logTag,"下载apk,更新");
        owner.startDownload();
    }
}
