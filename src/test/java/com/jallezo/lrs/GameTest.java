/*
 * Each test starts the game through GameRun and then calls ActivityExtend directly. It checks the
 * result either through Robolectric shadows (clipboard, package manager, vibrator, window,
 * settings) or through the script lines read back with scripts(). Tests that change device state
 * set it on a shadow first, and then call idle() before checking whatever the call posted to the
 * main looper.
 */
package com.jallezo.lrs;

import static com.jallezo.lrs.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;

import com.game.extend.ActivityExtend;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/** The game activity and what script asks of the device through ActivityExtend. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The same singleton that AppActivity set up during startGame, so calls made here act on the
     * running game.
     */
    private final ActivityExtend extend = ActivityExtend.getInstance();

    @Test
    public void gameStartInitsEverySdkAndPassesPauseAndResumeToAdjust() {
        ActivityController<AppActivity> game = startGame(null);
        assertTrue(extend.isActivityExtendInited());
        // SDK starts are checked through the tag each SDK logs under, and a non-empty log is taken
        // to mean that SDK was started.
        assertTrue(logs("Adjust").contains("onCreate token=YOUR_ADJUST_APP_TOKEN_TEST environment=production"));
        assertFalse(logs("MimoSdk").isEmpty());
        assertFalse(logs("HTProtect").isEmpty());
        // Bugly's channel has to equal the channel name that getChannelName reports later.
        assertEquals("official", com.tencent.bugly.crashreport.CrashReport.getAppChannel());
        game.pause();
        game.resume();
        assertTrue(logs("Adjust").containsAll(Arrays.asList("onPause", "onResume")));
    }

    @Test
    public void backKeyIsConsumedAndToldToScript() {
        AppActivity game = startGame(null).get();
        // A down event with repeat 0, then an up event with repeat 2, produce onKeyBack("0","0")
        // and onKeyBack("2","1"). The repeat count comes first and the action second.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 2)));
        assertEquals(Arrays.asList("platformCallBack.onKeyBack(\"0\",\"0\");", "platformCallBack.onKeyBack(\"2\",\"1\");"),
                scripts().subList(scripts().size() - 2, scripts().size()));
        // Both events were consumed, so the default Back never finished the activity.
        assertFalse(game.isFinishing());
    }

    @Test
    public void clipboardCopyThenRead() {
        startGame(null);
        // Before anything is copied, the empty clipboard reads as "".
        assertEquals("", extend.getCopyStr());
        assertTrue(extend.copyStr("abc"));
        assertEquals("abc", extend.getCopyStr());
        // The text lands on the system clipboard as the first item of the primary clip, not only
        // inside ActivityExtend.
        assertEquals("abc", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void appInfoAndSignature() throws Exception {
        startGame(null);
        assertEquals("Game", extend.getAppName());
        assertEquals("com.jallezo.lrs", extend.getAppPackageName());
        assertEquals("official", extend.getChannelName());
        assertEquals("debug", extend.getBuildType());
        assertEquals("1.0", extend.getAppVersionName());
        assertTrue(extend.isDebug());

        // A fixed certificate is installed as the package's only signature, so the digests below
        // stay the same from run to run.
        byte[] cert = Base64.decode("MIIBMTCB2KADAgECAgkA8tff9NsNpN4wCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBdDAgFw0yNjEyMTQyMzAzMDJaGA8yMTI2MTEyMDIzMDMwMlowDDEKMAgGA1UEAxMBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABFucA94zfXUajBwRJU+PYtRzj5X2bjQT3x9aY1ciepuSVpZgbGdYQQtP59Ho/xPnyGm6Wd6yZBrPty/u/5dIwg+jITAfMB0GA1UdDgQWBBTvMy1yWVDKfDeZV1orKEMvWPGGbzAKBggqhkjOPQQDAgNIADBFAiEAoL4jiep3QpwePbtMPtBrMoPlc71hLsrTN3IxeV2XfKcCIAK+f3XJ47CkA+N80bOWKm2W9ZTO6/MW7gbs0YLuhB79", 0);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.jallezo.lrs").signatures = new Signature[]{new Signature(cert)};
        JSONObject signature = new JSONObject(extend.getAPKSignature());
        assertEquals("com.jallezo.lrs", signature.getString("PackageName"));
        assertEquals(new Signature(cert).toCharsString(), signature.getString("Signature"));
        // SHA-1 is 20 bytes, so the formatted text is 20 pairs and 19 colons: 59 characters.
        assertEquals("DD:22:59:B9:FC:10:BE:A2:BF:5E:41:AC:0A:7E:35:E3:69:1F:CC:1A", signature.getString("SHA1"));
        // MD5 is 16 bytes, so the text is 32 digits plus 15 colons, which gives 47.
        assertEquals(47, signature.getString("MD5").length());
    }

    @Test
    public void deviceInfo() {
        AppActivity game = startGame(null).get();
        // Robolectric's default locale gives en-US.
        assertEquals("en-US", extend.getLanguage());
        assertEquals(Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID), extend.getAndroidId());
        assertFalse(extend.getUA().isEmpty());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), extend.getExternalStorageDirectory());
        assertFalse(ActivityExtend.isHarmonyOs());
        // The proxy GL10 answers glGetString with "Test GPU" and every other call with null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "Test GPU" : null);
        // Calling the renderer by hand fills gpuInfo without a real GL thread.
        game.testRenderer.onSurfaceCreated(gl, null);
        assertEquals("Test GPU", extend.getGpuInfo());
    }

    @Test
    public void networkTypeRules() {
        startGame(null);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, extend.getNetworkType());
        // Each row is {connection type, subtype, expected result}. Wi-Fi gives 1, while mobile
        // subtypes 13, 8 and 4 give 4, 3 and 2. Before the rows, having no active network gave 0.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 0, 1}, {ConnectivityManager.TYPE_MOBILE, 13, 4},
                {ConnectivityManager.TYPE_MOBILE, 8, 3}, {ConnectivityManager.TYPE_MOBILE, 4, 2}};
        for (int[] c : cases) {
            // Each row replaces the active network before asking again, so the rows don't affect
            // one another.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, c[0], c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[2], extend.getNetworkType());
        }
    }

    @Test
    public void volumeBrightnessIdleLockAndVibration() throws Exception {
        AppActivity game = startGame(null).get();
        extend.setVolume(7.9f);
        // 7.9 comes back as 7, so the fraction is dropped.
        assertEquals(7, extend.getVolume());
        extend.setDeviceLight(50);
        extend.setDeviceIdle(30);
        shadowOf(app()).grantPermissions(Manifest.permission.VIBRATE);
        extend.shakeNormal();
        // The checks come after idle(), so any changes these calls posted to the main looper have
        // already run.
        idle();
        // A level of 50 is expected to show as a window brightness of 0.65.
        assertEquals(0.65f, game.getWindow().getAttributes().screenBrightness, 0.0001f);
        // The idle value is written unchanged to the secure setting lock_pattern_autolock.
        assertEquals(30, Settings.Secure.getInt(app().getContentResolver(), "lock_pattern_autolock"));
        // shakeNormal plays the fixed pattern of 10, 100, 20 and 200 ms.
        assertArrayEquals(new long[]{10, 100, 20, 200}, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }

    @Test
    public void otherAppsAndSettingsPage() {
        AppActivity game = startGame(null).get();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        // The other package, its launcher activity and a MAIN/LAUNCHER filter are all registered,
        // so the package manager can resolve a launch intent for that package.
        shadowOf(app().getPackageManager()).installPackage(other);
        ComponentName launcher = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // The upper-case name still matches, so the installed check ignores case.
        assertTrue(extend.isAppInstalled("COM.OTHER.GAME"));
        extend.startOtherApp("com.other.game");
        idle();
        assertEquals(launcher, shadowOf(game).getNextStartedActivity().getComponent());
        extend.startOtherApp("com.unknown.app");
        idle();
        // An unknown package starts nothing, and no exception reaches the caller.
        assertNull(shadowOf(game).getNextStartedActivity());

        extend.openAppInfoPage();
        idle();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package through a package: uri.
        assertEquals("package:com.jallezo.lrs", settings.getDataString());
    }

    @Test
    public void permissionRequestShowsTipAndTellsScriptTheResult() {
        AppActivity game = startGame(null).get();
        assertFalse(extend.checkPermission(Manifest.permission.CAMERA));
        // The permissions are passed as one ';'-joined string and split into an array for the
        // system.
        extend.requestPermission(Manifest.permission.CAMERA + ";" + Manifest.permission.RECORD_AUDIO, "Camera and microphone");
        assertEquals("Camera and microphone", ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        int[] oneDenied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // One denial among the two permissions is enough to trigger the not-granted notice.
        answerPermissions(game, request.requestCode, request.requestedPermissions, oneDenied);
        assertEquals("platformCallBack.noticeOnNotPermissionEnd(\"" + request.requestCode + "\");", scripts().get(scripts().size() - 1));
        extend.requestPermission(Manifest.permission.CAMERA, "Camera");
        // The request code is the same for every request, so the first request's code answers the
        // second one. The 0 is PERMISSION_GRANTED.
        answerPermissions(game, request.requestCode, new String[]{Manifest.permission.CAMERA}, 0);
        assertEquals("platformCallBack.noticeOnPermissionEnd(\"" + request.requestCode + "\");", scripts().get(scripts().size() - 1));
        // checkPermission follows the app's granted set, which the test changes directly here.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(extend.checkPermission(Manifest.permission.CAMERA));
    }

    /** Robolectric's legacy ImageDecoder lacks the file-descriptor decoder of API 31 and up: read the file as a stream. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 31)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // The descriptor is wrapped in a stream with a 4 KiB buffer; the length argument is
            // not used.
            return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
        }
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void savedPictureGoesToMediaStore() throws Exception {
        startGame(null);
        File picture = new File(app().getCacheDir(), "share.png");
        // A real 4×4 PNG is written with the JVM's ImageIO, so the decoder has valid bytes to
        // read.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        extend.saveOnePictureToLocal(picture.getPath());
        idle();
        // Only the first insert is checked: it must target the shared external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app().getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
