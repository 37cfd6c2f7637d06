/*
 * Static entry points that forward crash reports and the user id to BuglyManager, always using
 * category 5.
 */
package com.game.sdk.bugly;

public class BuglyManagerBridge {

    public static void buglyCrashReport(String errorType, String errorMessage, String errorStack) {
        // 固定的异常类别
        BuglyManager.getInstance().buglyCrashReport(5,errorType,errorMessage,errorStack);
    }

    public static void setBuglyUserId(String userId) {
        BuglyManager.getInstance().setBuglyUserId(userId);
    }
}
