/*
 * Shared steps for the launch and game tests, all run on Robolectric's main looper. splash builds
 * MainActivity and moves time past its delay. agree taps the dialog and builds the AppActivity
 * that was asked for. scripts and logs read back what the code wrote to ShadowLog. agree needs the
 * dialog that splash leaves on screen, so splash must run first.
 */
package com.jallezo.lrs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the app as its launcher does, and reads what script was told. */
final class GameRun {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launch intent, or a deep link's VIEW intent when a uri is given. */
    static Intent launchIntent(String uri) {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Tying the VIEW intent to this package makes it resolve to this app's deep-link handler
        // rather than to any app that accepts the scheme.
        return uri == null ? launch : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app().getPackageName());
    }

    /** Runs MainActivity from this intent past its 2 s splash. */
    static MainActivity splash(Intent launch) {
        // A device always has an Android id; Robolectric's settings start without one.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Time is simulated: any delayed task due within 2 s runs now, so whatever the splash
        // posted runs before this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** Launches, agrees to the privacy dialog and starts the game. */
    static ActivityController<AppActivity> startGame(String uri) {
        return agree(splash(launchIntent(uri)));
    }

    /** Taps Agree on the privacy dialog and starts the game activity that MainActivity asks for. */
    static ActivityController<AppActivity> agree(MainActivity main) {
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeButton).performClick();
        // getNextStartedActivity takes the intent that MainActivity started on Agree. setup then
        // takes the game through create, start and resume.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Runs the tasks that the game's startup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** Answers the activity's permission request as the system does. */
    static void answerPermissions(Activity activity, int requestCode, String[] permissions, int... results) {
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the answer through the result path the framework uses for permission requests,
        // so the activity ends up in onRequestPermissionsResult with these arrays.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Every script call the engine was given, in order. */
    static List<String> scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private GameRun() {
    }
}
