// Stand-in for Xiaomi push (not served here): a small working replacement on this device. It
// gives the app a registration id and delivers command results to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String COMMAND_UNREGISTER = "unregister";
    static final String COMMAND_PAUSE_PUSH = "pause-push";
    static final String COMMAND_RESUME_PUSH = "resume-push";
    private static final String KEY_REG_ID = "regId";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_client", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            // The id is made locally from a random UUID as 32 hex characters, while Xiaomi's SDK
            // gets it from Xiaomi's servers; appId and appKey are only logged here.
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_REG_ID, regId).apply();
        }
        Logger.log("registerPush appId=" + appId + " regId=" + regId);
        sendCommandResult(context, COMMAND_REGISTER, regId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove(KEY_REG_ID).apply();
        sendCommandResult(context, COMMAND_UNREGISTER, null);
    }

    /**
     * This stub only reports success, while Xiaomi's SDK also stops delivering pushes.
     */
    public static void pausePush(Context context, String category) {
        sendCommandResult(context, COMMAND_PAUSE_PUSH, category);
    }

    public static void resumePush(Context context, String category) {
        sendCommandResult(context, COMMAND_RESUME_PUSH, category);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
        Logger.log("message clicked: notifyId=" + message.getNotifyId());
    }

    private static void sendCommandResult(Context context, String command, String argument) {
        List<String> arguments = new ArrayList<>();
        if (argument != null) {
            arguments.add(argument);
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        // The result code is 0, success, every time.
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(command, arguments, 0L, ""));
        context.sendBroadcast(intent);
        Logger.log("command " + command + " delivered");
    }
}
