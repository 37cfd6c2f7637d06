/*
 * Holds the one app-wide object that starts every third-party service when the game activity
 * starts, and forwards pause and resume to Adjust. init first picks the Adjust token from the
 * build type. It then starts Bugly, Adjust, XiaomiManager, Xiaomi push, WeChat share,
 * YiDunManager, OaidManager and ReportManager in that order, handing each the same activity.
 * onPause and onResume reach only AdjustManager, so they must be wired to the activity lifecycle
 * for session tracking to work.
 */
package com.game.sdk;

import android.app.Activity;

import com.game.extend.ActivityExtend;
import com.game.sdk.adjust.AdjustManager;
import com.game.sdk.bugly.BuglyManager;
import com.game.sdk.miPush.MiPushManager;
import com.game.sdk.oaid.OaidManager;
import com.game.sdk.report.ReportManager;
import com.game.sdk.wxShare.WXShareManager;
import com.game.sdk.xiaomi.XiaomiManager;
import com.game.sdk.yiDun.YiDunManager;

public class SDKManager extends SDKManagerBase{

    private static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";//Adjust正式参数
    private static final String ADJUST_APP_TOKEN_TEST = "YOUR_ADJUST_APP_TOKEN_TEST";//Adjust测试参数
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";//腾讯bugly appid

    //小米mimo参数
    private static final String MIMO_APP_ID = "YOUR_XIAOMI_APP_ID";
    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully built, which
     * the double-checked locking in getInstance relies on.
     */
    private volatile static SDKManager instance;

    //小米推送服务参数
    private final static String MI_PUSH_APP_ID = "YOUR_XIAOMI_APP_ID";
    private final static String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    /**
     * Creates the object lazily, checking again inside the lock so that two threads racing here
     * still build only one.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            synchronized (SDKManager.class) {
                if (instance == null) {
                    instance = new SDKManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {
        // The release token is the default and is replaced only for non-release builds.
        String adjustAppToken = ADJUST_APP_TOKEN;
        //测试与正式上线
        String buildType = ActivityExtend.getInstance().getBuildType();
        // Any build type other than "release", such as "debug", sends data under the test token.
        if (!buildType.equals("release")) {
            adjustAppToken = ADJUST_APP_TOKEN_TEST;
        }
        //Bugly
        BuglyManager.getInstance().init(activity,BUGLY_APP_ID,false);
        //Adjust
        AdjustManager.getInstance().init(activity,adjustAppToken,0.0f,false,false,false,false,false,false);
        //小米
        XiaomiManager.getInstance().init(activity);
        //小米推送
        MiPushManager.getInstance().init(activity,MI_PUSH_APP_ID,MI_PUSH_APP_KEY);
        //微信
        WXShareManager.getInstance().init(activity);
        //易盾
        YiDunManager.initYiDun(activity);
        //oaid
        OaidManager.getInstance().init(activity);
        //报表
        ReportManager.initReport(activity);

    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private SDKManager() {
    }

    @Override
    public void onPause() {
        // Adjust needs pause and resume from the activity lifecycle to measure sessions.
        AdjustManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        AdjustManager.getInstance().onResume();
    }
}
