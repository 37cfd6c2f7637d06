/*
 * Wraps the Xiaomi push client around one stored activity. init only records the activity, app id
 * and app key, and turns on debug logging when ActivityExtend reports a debug build. It does not
 * register with the push service: registration happens only when registerPush is called, and that
 * call uses the stored id and key. Every other method passes the stored activity to a MiPushClient
 * call, so init must run first.
 */
package com.game.sdk.miPush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.game.extend.ActivityExtend;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushManager {

    public static final String TAG = "MiPushManager";

    /**
     * Lazy singleton; the field is volatile for the double-checked locking.
     */
    public static MiPushManager getInstance() {
        if (instance == null) {
            synchronized (MiPushManager.class) {
                if (instance == null) {
                    instance = new MiPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Suppresses the lint warning about a static field that holds an object, which in turn holds
     * an Activity reference.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static MiPushManager instance;

    private Activity activity;
    private String miPushAppId;
    private String miPushAppKey;

    /**
     * Storing the fields is all init does; pushing starts only after registerPush.
     */
    public void init(Activity context, String miPushAppId, String miPushAppKey) {
        activity = context;
        this.miPushAppId = miPushAppId;
        this.miPushAppKey = miPushAppKey;
        boolean isDebug = ActivityExtend.getInstance().isDebug();
        if (isDebug) {
            enableDebugLog();
        }
    }

    /**
     * Sends the push library's log output to Logcat under TAG.
     */
    private void enableDebugLog() {
        //小米的日志记录需要手动开启
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);

            }
        };
        // Uses the activity assigned in init, so it only works when called after that assignment.
        Logger.setLogger(activity, newLogger);
    }

    /**
     * Clears a single notification by its id.
     */
    public void clearNotification(int notifyId) {
        MiPushClient.clearNotification(activity, notifyId);
    }

    /**
     * Clears every notification from this push client.
     */
    public void clearNotification() {
        MiPushClient.clearNotification(activity);
    }

    //获取regId，当前设备可以接收的消息的id
    public String getRegId() {
        return MiPushClient.getRegId(activity);
    }

    public void pausePush() {
        // The second argument is passed as null.
        MiPushClient.pausePush(activity, null);
    }

    /**
     * Uses the id and key stored by init.
     */
    public void registerPush() {
        // 注册push服务
        MiPushClient.registerPush(activity, miPushAppId, miPushAppKey);
    }

    public void resumePush() {
        // The second argument is passed as null, as in pausePush.
        MiPushClient.resumePush(activity, null);
    }

    public void unregisterPush() {
        // Unregisters using the stored activity.
        MiPushClient.unregisterPush(activity);
    }
}
