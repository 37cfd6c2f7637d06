/*
 * Starts Tencent Bugly crash reporting and lets the game post its own exceptions and tag reports
 * with a user id. init fills a UserStrategy with the channel, version name and package name from
 * ActivityExtend and registers it with the app id. The other two methods call CrashReport
 * directly, so they are meant for use after init.
 */
package com.game.sdk.bugly;

import android.app.Activity;

import com.game.extend.ActivityExtend;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {



    /**
     * Lazy singleton with a second null check inside the lock.
     */
    public static BuglyManager getInstance() {
        if (instance == null) {
            synchronized (BuglyManager.class) {
                if (instance == null) {
                    instance = new BuglyManager();
                }
            }
        }
        return instance;
    }

    private static BuglyManager instance;

    private BuglyManager() {
    }

    public void init(Activity context, String appId, boolean isDebug) {

        // The strategy must be fully filled in before initCrashReport receives it below.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        String channelName = ActivityExtend.getInstance().getChannelName();
        String version = ActivityExtend.getInstance().getAppVersionName();
        String pkg = ActivityExtend.getInstance().getAppPackageName();
        strategy.setAppChannel(channelName);  // 设置渠道
        strategy.setAppVersion(version);  //App的版本
        strategy.setAppPackageName(pkg);  // App的包名
        //Bugly 注册
        CrashReport.initCrashReport(context, appId, isDebug, strategy);
    }

    public void buglyCrashReport(int category,String errorType, String errorMessage, String errorStack) {
        // The final null passes no extra key-value data with the report.
        CrashReport.postException(category, errorType, errorMessage, errorStack, null);
    }

    public void setBuglyUserId(String userId) {
        CrashReport.setUserId(userId);
    }
}
