/*
 * Static pass-throughs from outside callers to ReportManager. Each method forwards its arguments
 * unchanged, so ReportManager.initReport must already have run for the setters to save their
 * values.
 */
package com.game.sdk.report;

public class ReportManagerBridge {
    public static void SetUid(String uid) {
        ReportManager.SetUid(uid);
    }

    public static void ClearUser() {
        ReportManager.ClearUser();
    }

    public static void SetNickName(String nickname) {
        ReportManager.SetNickName(nickname);
    }

    public static void SetLoginChannel(String channel) {
        ReportManager.SetLoginChannel(channel);
    }

    public static void ReportEvents(String eventName, String dynamicInfo) {
        ReportManager.ReportEvents(eventName, dynamicInfo);
    }

    public static void SetUserId(String userId) {
        ReportManager.SetUserId(userId);
    }
}
