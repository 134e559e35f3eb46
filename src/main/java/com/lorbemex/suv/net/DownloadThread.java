/*
 * Downloads the package on a worker thread and, after a three-second pause, launches the
 * installer. Any exception, including a signature mismatch or a network error, dismisses the
 * progress dialog and posts msgDownloadFail to the handler.
 */
package com.lorbemex.suv.net;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.File;

final class DownloadThread extends Thread {
    private final ProgressDialog dialog;

    DownloadThread(AppUpdater owner,ProgressDialog dialog) {
        this.owner = owner;
        this.dialog =dialog;
    }

    final AppUpdater owner;

    @Override
    public final void run() {
        try {
            File file = owner.downloadApk(owner.versionInfo.getUrl(), dialog);
            sleep(3000);
            owner.installApk(file);
            dialog.dismiss();
        } catch (Exception e) {
            dialog.dismiss();
            Message message = new Message();
            message.what = owner.msgDownloadFail;
            owner.handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
