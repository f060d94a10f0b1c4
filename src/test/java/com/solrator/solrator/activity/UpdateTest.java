/*
 * Tests the version check that runs when MainActivity starts, and the download and install it
 * leads to. Each test sets latestVersion, forcedUpdate and apk on the test server, starts
 * MainActivity through MainShellTest.startMain and waits for the alert dialog. The version is
 * shown as "1.<version>", and the downloaded package takes that as its name: version 2 gives
 * "1.2.apk". Installs and website visits are read back as intents started on the application.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.TestServer;

import apistub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the version check at start offers the update, downloads it from the server and installs it; J36's download button does the same. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final ApiServer server = TestServer.get();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /**
     * The server object outlives each test, so the fields changed here are put back to their
     * defaults after every test.
     */
    @After
    public void tearDown() {
        // At 1 the app counts as up to date, which upToDateShowsNoDialog relies on.
        server.latestVersion = 1;
        server.forcedUpdate = false;
        server.apk = null;
    }

    private AlertDialog offer(int version, boolean forced) {
        server.latestVersion = version;
        server.forcedUpdate = forced;
        main = MainShellTest.startMain();
        // The check runs asynchronously, so the looper is run until a dialog exists rather than
        // for a fixed time.
        AppTestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 1." + version + " 已发布", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be dismissed, so the user must pick one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // This waits until an intent is queued and then takes it, so each call consumes one
        // started screen.
        AppTestUtil.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Before
    public void allowClicks() {
        AppTestUtil.allowClicks();
    }

    /** The server's package for the next version check; FileProvider is to find this test's files. */
    private byte[] serveApk(String content) throws Exception {
        byte[] apk = content.getBytes(StandardCharsets.UTF_8);
        // Pointing server.apk at a real file is what lets the download succeed; with apk left
        // null, as in the website test, it fails.
        server.apk = File.createTempFile("update", ".apk");
        Files.write(server.apk.toPath(), apk);
        // This runs after the package file exists and before any download begins.
        AppTestUtil.clearFileProviderRoots();
        return apk;
    }

    /** The next started screen is the install of the package downloaded into the app's files. */
    private void assertInstalls(String fileName, byte[] apk) throws Exception {
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(fileName, install.getData().getLastPathSegment());
        // The bytes saved in the app's files directory must equal those served, so the download
        // stored the package unchanged.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), fileName).toPath()));
    }

    @Test
    public void optionalUpdateDownloadsFromServerAndInstalls() throws Exception {
        byte[] apk = serveApk("PK-new-version");
        // With storage granted up front, pressing update downloads at once and no permission
        // request comes in between.
        shadowOf(app).grantPermissions(STORAGE);
        AlertDialog dialog = offer(2, false);
        assertEquals("稍后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE, "立即更新");

        // Version 2 gives the file name 1.2.apk.
        assertInstalls("1.2.apk", apk);
    }

    /** J36: the WeChat demo screen's 下载安装包 button. */
    @Test
    public void demoDownloadButtonDownloadsTheServedApkAndStartsItsInstall() throws Exception {
        byte[] apk = serveApk("PK-demo-download");
        // No dialog is involved here; the button downloads directly, and version 5 names the file
        // 1.5.apk.
        server.latestVersion = 5;
        MainShellTest.button(Robolectric.buildActivity(Main2Activity.class).setup().get(), 1).performClick();

        assertInstalls("1.5.apk", apk);
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateOrExit() {
        press(offer(3, true), AlertDialog.BUTTON_NEGATIVE, "退出");
        // The negative button of a forced update ends the process instead of closing the dialog.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedDownloadAfterPermissionOpensTheWebsite() {
        // Storage is not granted in this test, so pressing update requests the permission first.
        press(offer(4, false), AlertDialog.BUTTON_POSITIVE, "立即更新");
        assertEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Any intent already queued is dropped, so the next read sees only what follows the
        // permission result.
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(STORAGE);
        // The result is delivered by hand with request code 1. No package is served here, so the
        // download fails.
        main.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // After the failed download the website's address is opened.
        assertEquals("http://www.rental-app.example/", nextStarted().getDataString());
    }

    @Test
    public void upToDateShowsNoDialog() {
        MainShellTest.startMain();
        // With latestVersion at its default of 1, settling shows that no dialog appears at all.
        MainShellTest.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
