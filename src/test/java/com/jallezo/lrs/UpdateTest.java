/*
 * Drives the update through ActivityExtend.handleAndroidAPKUpdateEvent and checks each step with
 * Robolectric shadows: the permissions requested, the DownloadManager request, the progress
 * dialog, and the intent started on the download-complete broadcast. The shadows act for the user
 * and the system by granting permissions, allowing install sources and setting the download
 * status. A queued download is seen through the "downloadcomplete" preferences, which hold apkName
 * and the id under "refernece".
 */
package com.jallezo.lrs;

import static com.jallezo.lrs.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import com.game.extend.ActivityExtend;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The APK update from script to the install intent, and MessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * These are the five startup permissions, in the order that answerPermissions receives its
     * five grant results.
     */
    private static final String[] STARTUP = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final ActivityExtend extend = ActivityExtend.getInstance();

    private void downloadComplete(long id) {
        // Only the id stored when the download was queued starts the install, as the id + 1 case
        // below shows.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    @Test
    public void updateDownloadsThenInstallsThroughFileProvider() {
        // A device's shared storage is one folder; Robolectric keeps its public folders apart from it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        startGame(null);
        // Granting these before the update event means no permission request interrupts it, and
        // the download is queued at once.
        shadowOf(app()).grantPermissions(STARTUP);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        // The URL has no .apk, yet the stored name is game.apk, the same as for .../game.apk in
        // the other tests.
        extend.handleAndroidAPKUpdateEvent("http://127.0.0.1/files/game");
        SharedPreferences prefs = app().getSharedPreferences("downloadcomplete", 0);
        assertEquals("game.apk", prefs.getString("apkName", ""));
        long id = prefs.getLong("refernece", 0);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(id) gives the request queued under that id, and its shadow lets the test read
        // the URI and set the status.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals("http://127.0.0.1/files/game", request.getUri().toString());
        // Robolectric's download cursor answers getInt with 0 for sizes, so only the dialog is checked.
        app().getContentResolver().notifyChange(UpdateDownloader.DOWNLOADS_URI, null);
        idle();
        // A change on the downloads URI makes the app read progress and show a ProgressDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().getContentResolver().notifyChange(UpdateDownloader.DOWNLOADS_URI, null);
        idle();
        // Once the status reads successful, the next change notification dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        downloadComplete(id + 1);
        // A broadcast for another download starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
        downloadComplete(id);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data string is used as the failure message, and it must go through the app's
        // FileProvider authority.
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.jallezo.lrs.fileprovider/"));
        assertTrue(install.getDataString().endsWith("/game.apk"));
    }

    @Test
    public void missingPermissionsAndInstallGrantAreAskedFirst() {
        AppActivity game = startGame(null).get();
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        // An empty URL ends the event before any permission is requested.
        extend.handleAndroidAPKUpdateEvent("");
        assertNull(shadowOf(game).getLastRequestedPermission());

        extend.handleAndroidAPKUpdateEvent("http://127.0.0.1/files/game.apk");
        // The tip string holds "@#" where the toast shows a line break.
        assertEquals(app().getString(R.string.startup_permission_tip).replace("@#", "\n"), ShadowToast.getTextOfLatestToast());
        int code = shadowOf(game).getLastRequestedPermission().requestCode;
        shadowOf(app()).grantPermissions(STARTUP);
        // 0 is PERMISSION_GRANTED for each of the five; the shadow grant comes first so that later
        // permission checks also pass.
        answerPermissions(game, code, STARTUP, 0, 0, 0, 0, 0);
        assertArrayEquals(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        // -1 is PERMISSION_DENIED, and denying the install permission under request code 10011
        // leads to the unknown-sources settings page.
        answerPermissions(game, 10011, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, -1);
        Intent sourcesPage = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, sourcesPage.getAction());
        assertEquals("package:com.jallezo.lrs", sourcesPage.getDataString());

        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        // Once install requests are allowed, even a cancelled result from that page lets the
        // download go on, as the stored apkName shows.
        shadowOf(game).receiveResult(sourcesPage, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("game.apk", app().getSharedPreferences("downloadcomplete", 0).getString("apkName", ""));
    }

    @Test
    public void deniedStartupPermissionsAreAskedOnceThenTheDownloadGoesOn() {
        AppActivity game = startGame(null).get();
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        extend.handleAndroidAPKUpdateEvent("http://127.0.0.1/files/game.apk");
        // Even with all five denied, the download is still queued.
        answerPermissions(game, shadowOf(game).getLastRequestedPermission().requestCode, STARTUP, -1, -1, -1, -1, -1);
        assertEquals("game.apk", app().getSharedPreferences("downloadcomplete", 0).getString("apkName", ""));
    }

    @Test
    public void messageReceiverPrintsMessageAndChannel() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer, and the finally block restores the old
        // stream even if the broadcast throws.
        System.setOut(new PrintStream(printed, true));
        try {
            app().sendBroadcast(new Intent(app(), MessageReceiver.class).putExtra("com.avoscloud.Data", "{\"alert\":\"hi\"}")
                    .putExtra("com.avoscloud.Channel", "news"));
            idle();
        } finally {
            System.setOut(out);
        }
        // The captured text is used as the failure message.
        assertTrue(printed.toString(), printed.toString().contains("message={\"alert\":\"hi\"}, channel=news"));
    }
}
