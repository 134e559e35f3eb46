/*
 * Wraps one SharedPreferences file of push and user settings, with getters that supply defaults
 * and setters that commit each change at once through a single shared editor. Storage paths are
 * worked out once at construction. getPushServerAddress starts a HostResolverThread, waits
 * briefly, and builds its default address from whatever that thread has stored by then. getImei
 * and getLanguage fetch their value from the system and store it when they find the preference
 * unset.
 */
package com.lorbemex.suv.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.InetAddress;
import java.util.Locale;

public final class PushSettings {
    private Context                   context;
    private SharedPreferences.Editor  editor;
    private String                    fileManagerPath;
    private SharedPreferences         prefs;
    private String                    rootPath;
    /**
     * Holds the result of addToHistory's duplicate search.
     */
    Boolean                           found           = Boolean.valueOf(false);
    /**
     * Written by HostResolverThread on another thread; volatile so getPushServerAddress sees the
     * value without locking, and once non-null it is never reset to null.
     */
    volatile InetAddress              resolvedAddress = null;

    /**
     * Paths point at external storage when it is mounted, otherwise at the app's files directory;
     * both end in "/".
     */
    public PushSettings(Context context) {
        this.context = context;
        // The editor is created once and reused by every setter.
        this.prefs = this.context.getSharedPreferences(
                "push_msg_sp", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        // When mounted, the early return skips the files-directory fallback below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File localFile = Environment.getExternalStorageDirectory();
            this.fileManagerPath = (localFile.getPath() + "/"
                    + "FileManager" + "/");
            this.rootPath = (localFile.getPath() + "/");
            return;
        }

        this.fileManagerPath = (this.context.getFilesDir().getAbsolutePath()
                + "/" + "FileManager" + "/");

      this.rootPath = (this.context.getFilesDir().getAbsolutePath() + "/");
    }

    public final String getFileManagerPath() {
        return this.fileManagerPath;
    }

    public final void setCloudUserId(int userId) {
        this.editor.putInt("CloudUserID", userId);
        // commit writes synchronously, so each setter returns only after the value is stored.
        this.editor.commit();
    }

    public final void setTempTime(long time) {
        this.editor.putLong("tempTime", time);
        this.editor.commit();
    }

    // Appends the name to the comma-separated history unless it is already there.
    public final void addToHistory(String name) {
        System.out.println("dbconfig name =" + name);
        // Entries must match exactly. With no history, "a" is stored as is. "a" plus "b" gives
        // "a,b". "a,b" plus "b" sets name to null, so nothing is written.
        if (getHistory() != null) {
            if (getHistory().contains(",")) {
                String[] entries = getHistory().split(",");
                // Reset before each search because the field outlives the call.
                this.found = Boolean.valueOf(false);
                for (String entry : entries) {
                    if (entry.equals(name)) {
                        this.found = Boolean.valueOf(true);
                        break;
                    }
                }
                if (!this.found.booleanValue()) {
                    name = getHistory() + "," + name;
                    System.out.println(name);
                } else {
                    name = null;
                }
            } else if (!getHistory().equals(name)) {
                name = getHistory() + "," + name;
            } else {
                name = null;
            }
        }

        if (name != null) {
            this.editor.putString("history", name);
            this.editor.commit();
        }
    }

    public final void setPushAccepted(boolean accepted) {
        this.editor.putBoolean("pushAcceptTag", accepted);
        this.editor.commit();
    }

    public final String getRootPath() {
        return this.rootPath;
    }

    public final void setUserId(int userId) {
        this.editor.putInt("userId", userId);
        this.editor.commit();
    }

    public final void setUserOnline(String userName) {
        this.editor.putString("userOnline", userName);
        this.editor.commit();
    }

    public final void setCheckedShowed(boolean showed) {
        this.editor.putBoolean("CheckedShowed", showed);
        this.editor.commit();
    }

    /**
     * -1 means no cloud user ID is stored; getUserId uses the same default.
     */
    public final int getCloudUserId() {
        return this.prefs.getInt("CloudUserID", -1);
    }

    public final void setPlatUserId(String userId) {
        this.editor.putString("platUserId", userId);
        this.editor.commit();
    }

    public final String getPushServerAddress() {
        // Resolve the push host in the background and give it a short time to finish.
        new HostResolverThread(this).start();
        try {
            // The lookup gets 200 ms; if it has not finished, the fixed fallback is used, and the
            // thread may still set resolvedAddress for a later call.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.resolvedAddress != null) {
            String[] parts = this.resolvedAddress.toString().split("/");
            return this.prefs.getString("pushServAdd",
                    "http://"
                            + parts[1]
                            + ":" + "9999");
        }
        return this.prefs.getString("pushServAdd",
                "http://203.0.113.1:9999");
    }

    public final boolean isPushAccepted() {
        return this.prefs.getBoolean("pushAcceptTag", true);
    }

    public final String getPushPlatform() {
        return this.prefs.getString("pushPlat", "baidu");
    }

    public final String getHistory() {
        return this.prefs.getString("history", null);
    }

    public final String getUserOnline() {
        return this.prefs.getString("userOnline", null);
    }

    public final long getTempTime() {
        return this.prefs.getLong("tempTime", 0L);
    }

    public final void setWelcomeShown() {
        this.editor.putBoolean("welcomeShowTag", true);
        this.editor.commit();
    }

    public final boolean isWelcomeShown() {
        return this.prefs.getBoolean("welcomeShowTag", false);
    }

    public final boolean isCheckedShowed() {
        return this.prefs.getBoolean("CheckedShowed", false);
    }

    public final String getPlatUserId() {
        return this.prefs.getString("platUserId", "");
    }

    public final int getUserId() {
        return this.prefs.getInt("userId", -1);
    }

    public final String getImei() {
        if (this.prefs.getString("imei", "") == "") {
            // The device ID comes from TelephonyManager and is stored so later calls read it from
            // preferences.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
            this.editor.putString("imei", imei);
            this.editor.commit();
        }
        return this.prefs.getString("imei", "");
    }

    public final String getLanguage() {
        if (this.prefs.getString("language", "") == "") {
            // The default locale's language is stored on first use, so a later locale change is
            // not picked up.
            String str = Locale.getDefault().getLanguage();
            this.editor.putString("language", str);
            this.editor.commit();
        }
        return this.prefs.getString("language", "");
    }

    public final String getAppName() {
        return this.prefs.getString("appName", "Super MEye");
    }
}
