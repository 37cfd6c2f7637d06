/*
 * Connects Xiaomi push to the script side in both directions. The miPush* methods forward calls to
 * the MiPushManager singleton. The on* methods send push results back through
 * JavaCallOther.callJSFun, passing a function name and string arguments. Number arguments are
 * turned into strings with String.valueOf, and string arguments go through
 * JavaCallOther.escapeNull.
 */
package com.game.sdk.miPush;

import com.game.extend.JavaCallOther;

public class MiPushManagerBridge {

    public static final String TAG = "MiPushManagerBridge";


    public static void miPushClearNotification(int notifyId) {
        MiPushManager.getInstance().clearNotification(notifyId);
    }

    public static void onMiPushCommandResult(final String command, final long resultCode, final String reason) {
        // The long resultCode is sent as its decimal text, e.g. 0 becomes "0".
        JavaCallOther.callJSFun("onMiPushCommandResult", JavaCallOther.escapeNull(command), String.valueOf(resultCode), JavaCallOther.escapeNull(reason));
    }

    public static void onMiPushGetRegId(final String regId) {
        // The registration id is sent as the only argument.
        JavaCallOther.callJSFun("onMiPushGetRegId", JavaCallOther.escapeNull(regId));
    }

    public static void onMiPushMessageArrived(final int localNotificationId, final String content) {
        // The notification id comes first as text, e.g. 7 becomes "7", followed by the message
        // content.
        JavaCallOther.callJSFun("onMiPushMessageArrived", String.valueOf(localNotificationId), JavaCallOther.escapeNull(content));
    }


    public static void miPushClearNotification() {
        MiPushManager.getInstance().clearNotification();
    }

    public static String miPushGetRegId() {
        // Returns the id that MiPushClient reports for the stored activity.
        return MiPushManager.getInstance().getRegId();
    }

    public static void miPushPause() {
        MiPushManager.getInstance().pausePush();
    }


    public static void miPushRegister() {
        // Registration happens only through this call, because MiPushManager.init does not
        // register.
        MiPushManager.getInstance().registerPush();
    }

    public static void miPushResume() {
        MiPushManager.getInstance().resumePush();
    }

    public static void miPushUnregister() {
        MiPushManager.getInstance().unregisterPush();
    }
}
