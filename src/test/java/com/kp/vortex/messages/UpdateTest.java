/*
 * Follows an app update from AboutActivity's version row, through the upgrade dialog, to
 * DownloadService. With storage permission granted, the service downloads the file, shows a
 * progress dialog from 0% to 100%, starts the package installer with a content URI and stops
 * itself. Without it, the button opens PermissionsActivity and no download starts. setUp reports
 * the installed version as 0.9.0 so that the version check offers the upgrade. The tests start the
 * service by hand with the intent it would receive.
 */
package com.kp.vortex.messages;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import com.kp.fmk.update.DownloadService;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AboutActivity;
import com.kp.vortex.activity.PermissionsActivity;
import com.kp.vortex.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

import static com.kp.vortex.messages.Msgs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update: the upgrade dialog (here as AboutActivity offers it) starts DownloadService, which shows its progress. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // StoragePaths and FileProvider keep their folders for the process, as on a device: this test's
        // external storage is the one they were given first
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.externalRoot));
        // FileProvider caches its path roots in a static map; clearing it makes the installer's
        // content URI be built against this test's storage rather than a root cached by an earlier
        // test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A version older than the one the version check returns, so the check answers with the
        // upgrade dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
    }

    /** AboutActivity's "version" row, answered with a newer version: its dialog's "update now" clicked. */
    private AboutActivity clickUpdate() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        about.findViewById(R.id.rlVersions).performClick();
        // The dialog appears only after the version check returns, so the wait requires one that
        // is both created and showing.
        Waits.until("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("立即更新", text(upgrade.getWindow().getDecorView(), R.id.txtLeft));
        // What ll_left does next depends on the storage permissions, which each test sets up
        // before calling clickUpdate.
        upgrade.findViewById(R.id.ll_left).performClick();
        return about;
    }

    @Test
    public void theUpdateIsDownloadedWithItsProgressShownThenInstalled() {
        // With both storage permissions granted, the click starts DownloadService directly instead
        // of PermissionsActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickUpdate();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://www.appserver.example/files/vortex.apk", start.getStringExtra("url"));

        // started as the system does, the main looper not yet run: the dialog shows until the download ends
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // buildService runs only onCreate, so onStartCommand is called by hand with the start
        // intent; the progress dialog already shows 0% before any data is read.
        service.onStartCommand(start, 0, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("0%", text(progress.getWindow().getDecorView(), R.id.txtProgress));
        // Starting the installer is the download's last step, so waiting for it also waits for the
        // file to be complete.
        Waits.until("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(StoragePaths.updateDir, "kaipai.apk");
        assertEquals("content", install.getData().getScheme());
        // The content URI's path ends with the file's place under the update folder, and the
        // read-grant flag lets the installer open it.
        assertTrue(install.getData().getPath().endsWith("/vortex/update/kaipai.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 2 * 1024 * 1024 = 2097152 bytes are on disk, so the whole file was written before the
        // installer started.
        assertEquals(2 * 1024 * 1024, apk.length());
        assertEquals("100%", text(progress.getWindow().getDecorView(), R.id.txtProgress));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
        assertFalse(progress.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutStorageTheUpdateAsksForItAndACancelledDownloadIsNotInstalled() {
        AboutActivity about = clickUpdate();
        // Without the storage permissions the button opens PermissionsActivity and starts no
        // service.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // The service is then started directly with the url, downloadPath and fileName extras it
        // reads, the same ones the first test's start intent carried.
        Intent start = new Intent(app, DownloadService.class).putExtra("url", "http://www.appserver.example/files/vortex.apk")
                .putExtra("downloadPath", StoragePaths.updateDir).putExtra("fileName", "kaipai.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // llCancel closes the progress dialog and ends the download; the service then stops
        // itself, and no installer is started for the unfinished file.
        ShadowDialog.getLatestDialog().findViewById(R.id.llCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Waits.until("the service to stop", () -> shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
