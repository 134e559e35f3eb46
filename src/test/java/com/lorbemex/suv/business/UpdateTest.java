/*
 * Tests the update check through an HTTP server set as the JVM's proxy. Setup marks the installed
 * app with the server's certificate. It then reads the signers of the served package on the host
 * and registers them with the package manager for the download path, so the app's signature
 * comparison has real data. The tests cover an offer leading to download and an install intent, an
 * up-to-date answer, and a failed check. They also cover a package whose signer differs, and the
 * main screen's own check being turned off.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.CheckBox;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.storage.PushSettings;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.UpdateServer;

/** The update check against the update server stand-in, reached as the JVM's HTTP proxy. */
public class UpdateTest extends AppTestBase
{
    private UpdateServer update;
    private Application app;
    private File apk;

    @Before
    public void startUpdateServer() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // External storage is reported mounted so updata.apk can be written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
        update = new UpdateServer(0, "1.0.1");
        // the installed app carries the maker's signature, as the phone's package manager reports it
        installedSignature(new Signature(UpdateServer.getCertificate()));
        // Robolectric's package parser cannot read JAR signers (StrictJarFile has no natives there), so the
        // host reads the served package as the phone would: its manifest's package, the certificates that verify it
        File served = tmp.newFile("served.apk");
        Files.write(served.toPath(), update.getApk());
        // The archive info supplies the manifest's package but no signatures here, so those are
        // filled in below.
        PackageInfo parsed = app.getPackageManager().getPackageArchiveInfo(served.getPath(), 0);
        try (JarFile jar = new JarFile(served, true))
        {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            // A JarFile opened with verify true checks an entry only once it has been read to the
            // end. getCertificates returns the signers only after this read.
            jar.getInputStream(manifest).readAllBytes();
            Certificate[] signers = manifest.getCertificates();
            parsed.signatures = new Signature[signers.length];
            for (int i = 0; i < signers.length; i++)
                parsed.signatures[i] = new Signature(signers[i].getEncoded());
        }
        // Registered under the download path, so parsing the file the app downloads yields these
        // signatures.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), parsed);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(update.getPort()));
    }

    @After
    public void stopUpdateServer()
    {
        // The proxy properties are process-wide, so they are cleared for later tests. clickCount
        // is static on the activity and is reset too.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        update.close();
        VersionHelpActivity.clickCount = 0;
    }

    @Test
    public void checkOffersNewerVersionDownloadsAndInstallsElseSaysUpToDateOrFail() throws Exception
    {
        VersionHelpActivity about = Robolectric.buildActivity(VersionHelpActivity.class).setup().get();
        about.findViewById(R.id.check_version).performClick();
        AlertDialog offer = updateDialog();
        // The dialog's text carries the 1.0.1 version the server offers.
        assertEquals("Version 1.0.1 is available.", shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs off the main thread. The install intent appears only after it finishes
        // and the signature check passes.
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null, 15000);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The intent must view the downloaded file as an Android package, and the file must match
        // the served bytes exactly.
        assertArrayEquals(update.getApk(), Files.readAllBytes(apk.toPath()));

        // Lowering the served version makes the same click end in the up-to-date toast. Closing
        // the server below makes it end in the get-info-fail toast.
        update.setVersion("1.0.0");
        about.findViewById(R.id.check_version).performClick();
        waitFor(() -> about.getString(R.string.up_to_data).equals(ShadowToast.getTextOfLatestToast()), 10000);

        update.close();
        about.findViewById(R.id.check_version).performClick();
        waitFor(() -> about.getString(R.string.get_info_fail).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void packageSignedByAnotherKeyIsDeletedAndDownloadFails() throws Exception
    {
        // Replaces the installed signature with bytes matching no certificate. The download then
        // fails the comparison: the file is removed, a download-fail dialog shows and no install
        // starts.
        installedSignature(new Signature(new byte[] {1, 2, 3}));
        VersionHelpActivity about = Robolectric.buildActivity(VersionHelpActivity.class).setup().get();
        about.findViewById(R.id.check_version).performClick();
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getString(R.string.download_fail).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 15000);
        assertFalse(apk.exists());
        assertEquals(null, shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void mainScreenChecksByItselfUntilDontShowAgain() throws Exception
    {
        // The main screen needs a stored device to launch. Its own update check then shows the
        // offer without a click.
        LiveViewBase.storeDevice(app, "dvr1", "127.0.0.1", dvr.getPort(), "pw");
        ActivityController<SuperMEyeActivity> first = LiveViewBase.launch();
        AlertDialog offer = updateDialog();
        ((CheckBox) offer.findViewById(R.id.no_show_again)).setChecked(true);
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining with the box ticked saves the choice after the click returns, so the test
        // waits for the stored flag.
        waitFor(() -> new PushSettings(app).isCheckedShowed(), 5000);
        first.pause().stop().destroy();

        ActivityController<SuperMEyeActivity> second = LiveViewBase.launch();
        // After a second launch and a 1 s pause the server must still have logged only the first
        // check.
        Thread.sleep(1000);
        assertEquals(1, update.getLog().size());
        second.pause().stop().destroy();
    }

    private void installedSignature(Signature signature)
    {
        // Sets the signatures the package manager reports for the app's package, which the app
        // compares with those of the download.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(UpdateServer.PACKAGE).signatures =
                new Signature[] {signature};
    }

    /** The "new version" dialog, once the check has answered. */
    private AlertDialog updateDialog() throws Exception
    {
        // Matching on the version_upgrade title means an earlier dialog of another kind does not
        // end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.getString(R.string.version_upgrade).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
