/*
 * Fetches the update list over HTTP on a worker thread and parses it into owner.versionInfo. It
 * posts 0 when the remote entry is newer than the installed version name, and msgUpToDate
 * otherwise. Any exception, whether from the network, XML parsing or version comparison, posts
 * msgInfoFail instead.
 */
package com.lorbemex.suv.net;

import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class VersionCheckThread extends Thread {
    VersionCheckThread(AppUpdater owner) {
        this.owner = owner;
    }

    final AppUpdater owner;

    @Override
    public final void run() {
        try {
            HttpURLConnection httpcon = (HttpURLConnection) new URL("http://android.update.example/m/app_updata.xml").openConnection();
            httpcon.setConnectTimeout(5000);
            InputStream inputStream = httpcon.getInputStream();
            // versionInfo is assigned before any message is sent, so the handler's code-0 branch
            // can rely on it.
            owner.versionInfo = owner.parseUpdateXml(inputStream);
            inputStream.close();
            httpcon.disconnect();
            // The remote vercode text is compared with the installed versionName using
            // isNewerVersion's three-part dotted rule; for example, "2.0.0" against "1.9.9" posts
            // 0.
            if (owner.isNewerVersion(owner.versionInfo.getVersionCode(), owner.getAppVersionName(owner.appContext)) == false) {
                Message message = new Message();
                message.what = owner.msgUpToDate;
                owner.handler.sendMessage(message);
                Log.i(owner.logTag,"版本号相同无需升级");
            } else {
                Log.i(owner.logTag,"版本号不同 ,提示用户升级 ");
                Message message = new Message();
                message.what = 0;
                owner.handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = owner.msgInfoFail;
            owner.handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
