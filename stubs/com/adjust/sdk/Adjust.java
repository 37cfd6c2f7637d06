// Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps the
// enabled and offline flags and the config it is started with, and logs each call it gets.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static boolean enabled = true;
    private static boolean offline = false;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "onCreate token=" + config.appToken + " environment=" + config.environment);
    }

    /**
     * This stub only logs the event, while the Adjust SDK sends it to Adjust's servers or holds it
     * while offline.
     */
    public static void trackEvent(AdjustEvent event) {
        if (enabled) {
            Log.d(TAG, "trackEvent " + event + (offline ? " (kept offline)" : ""));
        }
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void setOfflineMode(boolean isOffline) {
        offline = isOffline;
    }

    /**
     * This stub only disables tracking, while Adjust also sends a forget request to its servers.
     */
    public static void gdprForgetMe(Context context) {
        enabled = false;
        Log.d(TAG, "gdprForgetMe");
    }

    public static void setPushToken(String token, Context context) {
        Log.d(TAG, "setPushToken " + token);
    }

    /** No ad id service here: the callback gets null, as when none is available. */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdRead) {
        onDeviceIdRead.onGoogleAdIdRead(null);
    }

    /** Null until attribution, which never comes without the Adjust servers. */
    public static String getAdid() {
        return null;
    }

    public static String getAmazonAdId(Context context) {
        return null;
    }
}
