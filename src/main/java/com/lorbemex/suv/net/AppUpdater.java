/*
 * Checks a remote XML update list and, if a newer release exists, offers it in a dialog, downloads
 * the package to external storage and hands it to the system installer. The constructor starts a
 * VersionCheckThread, which parses the list into versionInfo and posts a result code to
 * UpdateHandler. That handler runs on the thread that created it and shows the update dialog or a
 * notice. Confirming the dialog starts a DownloadThread, which writes the file, checks that its
 * package name and signatures match the installed app, and then calls installApk. appContext is
 * static and every constructor overwrites it, so static helpers such as hasInstalledSignature use
 * the context passed most recently.
 */
package com.lorbemex.suv.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.VersionHelpActivity;
import com.lorbemex.suv.data.VersionInfo;
import com.lorbemex.suv.storage.PushSettings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final  class AppUpdater {
    /**
     * Receives result codes from the worker threads: the three codes below, plus 0 for "newer
     * version found", are the cases UpdateHandler switches on.
     */
    Handler handler;
    ProgressDialog progressDialog;
    PushSettings settingsStore;
    /**
     * Assigned only when showUpdateDialog inflates its layout; SkipClickListener reads it, so it
     * stays null until that dialog has been built.
     */
    CheckBox noShowCheckBox;
    /**
     * Written by VersionCheckThread before it posts any message; showUpdateDialog and
     * DownloadThread read it afterwards.
     */
    VersionInfo versionInfo;
    static Context appContext = null;
    static int updateFlag = 0;

    String logTag= "appUpdata";

    /**
     * VersionCheckThread sends code 0 for an available update as a literal, so it has no named
     * constant here.
     */
    final int msgInfoFail = 1;
    final int msgDownloadFail = 2;
    final int msgUpToDate = 3;

    /**
     * Must run on a thread with a Looper, because UpdateHandler's implicit Handler() constructor
     * binds to the creating thread. The spinner is shown only when VersionHelpActivity.clickCount
     * is nonzero; otherwise the check runs without visible progress.
     */
    public AppUpdater(Context context) {
        handler = new UpdateHandler(this);
        appContext = context;
        settingsStore = new PushSettings(appContext);
        progressDialog = new ProgressDialog(appContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置ProgressDialog 的进度条风格
        progressDialog.setMessage(appContext.getString(R.string.connect_test_loading));
        if( VersionHelpActivity.clickCount!=0 ){
            progressDialog.show();
        }
        // The check does network I/O, so it runs on its own thread, and its outcome arrives later
        // through handler.
        VersionCheckThread versionThread = new VersionCheckThread(this);
        versionThread.start();
    }

    /**
     * 显示升级对话框
     */
    protected final void showUpdateDialog() {
        // Not cancelable, so the user must press one of the two buttons to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false);
        builder.setTitle(R.string.version_upgrade);
        Configuration cf = appContext.getResources().getConfiguration();
        // The Chinese text is used only when the default language is "zh" and the configuration
        // locale equals zh_CN exactly; for example, zh_TW falls back to the English description.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            if (Locale.SIMPLIFIED_CHINESE.equals(cf.locale)) {
                builder.setMessage(versionInfo.getDescriptionCn());
            } else {
                builder.setMessage(versionInfo.getDescriptionEn());
            }
        } else {
            builder.setMessage(versionInfo.getDescriptionEn());
        }

        LayoutInflater inflater = LayoutInflater.from(appContext);
        View layout = inflater.inflate(R.layout.select_no_show, null);
        builder.setView(layout);
        // Stored in a field so that SkipClickListener can read the checkbox state when the
        // negative button is pressed.
        noShowCheckBox = (CheckBox) layout.findViewById(R.id.no_show_again);
        builder.setPositiveButton(R.string.updata_now, new UpdateConfirmListener(this));
        builder.setNegativeButton(R.string.updata_next, new SkipClickListener(this));
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * 执行下载操作
     */
    protected final  void startDownload() {
        // Horizontal style because downloadApk sets the maximum and the progress in kilobytes; not
        // cancelable, so it stays up until DownloadThread dismisses it.
        ProgressDialog dialog = new ProgressDialog(appContext);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置ProgressDialog 的进度条风格
        dialog.setMessage(appContext.getString(R.string.downloading));
        dialog.show();
        DownloadThread downloadThread = new DownloadThread(this,dialog);
        downloadThread.start();
    }

    /**
     * 安装应用更新
     */
    protected final  void installApk(File apkFile) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
        // not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        appContext.startActivity(i);
        // Resets the flag that SkipClickListener sets when "do not show again" was ticked.
        settingsStore.setCheckedShowed(false);
    }

    /**
     * 解析更新列表
     */
    public static VersionInfo parseUpdateXml(InputStream inStream) throws IOException, XmlPullParserException {
        // Walks the events once. For each recognised start tag, nextText consumes that element's
        // text; unknown tags are ignored. A repeated tag overwrites the earlier value, and a
        // missing tag leaves its field unset. For example, <vercode>1.4.0</vercode> sets the
        // version code to "1.4.0".
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(inStream, "utf-8");
        int evtType = xmlParser.getEventType();
        VersionInfo updateInfo = new VersionInfo();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            switch (evtType) {
                case XmlPullParser.START_TAG:
                    String tag = xmlParser.getName();
                    if (tag.equals("version")) {
                        updateInfo.setVersion(xmlParser.nextText());
                    } else if (tag.equals("url")) {
                        updateInfo.setUrl(xmlParser.nextText());
                    } else if (tag.equals("description_cn")) {
                        updateInfo.setDescriptionCn(xmlParser.nextText());
                    } else if (tag.equals("description_en")) {
                        updateInfo.setDescriptionEn(xmlParser.nextText());
                    } else if (tag.equals("vercode")) {
                        updateInfo.setVersionCode(xmlParser.nextText());
                    }
                    break;
            }
            evtType = xmlParser.next();
        }
        return updateInfo;
    }

    /**
     * 下载升级安装包
     */
    public static File downloadApk(String downloadUrl, ProgressDialog dialog) throws IOException {
        // Returns null without opening a connection when external storage is not mounted.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // Progress is counted in whole kilobytes: a 2,560,000-byte body gives a maximum of
            // 2500, and the final progress is 2500. With no length header, getContentLength is -1
            // and integer division makes the maximum 0.
            dialog.setMax(conn.getContentLength() / 1024);
            InputStream is = conn.getInputStream();
            // Always writes to the same name at the storage root, replacing any earlier download.
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buf = new byte[1024];
            int ch = -1;
            int count = 0;
            // A read can return fewer than 1024 bytes, so only ch bytes are written and counted.
            while ((ch = bis.read(buf)) != -1) {
                fos.write(buf, 0, ch);
                count += ch;
                dialog.setProgress(count / 1024);
            }
            fos.close();
            bis.close();
            is.close();
            // A mismatch deletes the file and throws, and DownloadThread reports that as a
            // download failure.
            if (!hasInstalledSignature(file)) {
                file.delete();
                throw new IOException("Downloaded package is not signed like the installed app");
            }
            return file;
        } else {
            return null;
        }
    }


    /**
     * Compares the archive's package name and its full set of signatures with the installed
     * package named by the static appContext. HashSets make the order irrelevant, but every
     * signature must match. An unreadable archive, an archive with no signatures, or a failed
     * lookup all give false.
     */
    private static boolean hasInstalledSignature(File apkFile) {
        PackageManager pm = appContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.packageName.equals(archive.packageName)
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                            .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * new  > current
     */
    public static Boolean isNewerVersion(String newerVerName, String curVerName) {

        System.out.println(newerVerName+"  "+curVerName);
        // Only the first three dot-separated parts are compared, major first. For example, "1.4.0"
        // against "1.3.9" is decided true at the second part, and "1.3.9" against "1.3.9" ends
        // false. Non-numeric parts throw NumberFormatException, as do missing parts when the
        // earlier parts are equal.
        String [] newer = newerVerName.split("\\.");
        String [] cur = curVerName.split("\\.");
        System.out.println(newer[0]+"  "+cur[0]);
        if( Integer.parseInt(newer[0]) > Integer.parseInt(cur[0])  ){
            return true;
        }else if(Integer.parseInt(newer[0]) == Integer.parseInt(cur[0])  ){
            // Reached only when the majors are equal; a lower minor falls through to the final
            // false.
            if(Integer.parseInt(newer[1])> Integer.parseInt(cur[1]) ){
                return true;
            }else if(Integer.parseInt(newer[1])== Integer.parseInt(cur[1]) ){
                if(Integer.parseInt(newer[2])> Integer.parseInt(cur[2]) ){
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 获取当前客户端版本信息
     */
    public static String getAppVersionName(Context ctx) {
        // Stays empty if the lookup fails. The package name is fixed rather than taken from ctx.
        String verName = "";
        try {
            verName = ctx.getPackageManager().
                    getPackageInfo("com.Relicam.ujet.suv", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
