/*
 * Exposes AdjustManager through static methods, so callers need no instance. Each method fetches
 * the singleton and forwards its arguments unchanged. The calls depend on SDKManager.init having
 * already run AdjustManager.init, because that step stores the activity and starts the SDK.
 */
package com.game.sdk.adjust;

public class AdjustManagerBridge {

    /**
     * GDPR合规跟踪。配合isEnabled()，setEnabled(boolean)两个方法作用
     * 关闭AdJust，无法追踪，不上传数据
     */
    public static void adjustForgetMe() {
        AdjustManager.getInstance().adjustForgetMe();
    }

    /**
     * 判断是否开启
     */
    public static boolean adjustIsEnabled() {
        return AdjustManager.getInstance().adjustIsEnabled();
    }

    /**
     * event is the Adjust event token and eventData is the JSON string that
     * AdjustManager.trackEvent parses.
     */
    public static void trackEvent(String event,String eventData) {
        AdjustManager.getInstance().trackEvent(event,eventData);
    }

    /**
     * 启用或禁用AdJust
     * @param enabled 是否启用
     */
    public static void setEnabled(boolean enabled) {
        AdjustManager.getInstance().setEnabled(enabled);
    }

    /**
     * 停止发送AdJust
     * @param enabled
     * 当启用离线模式时，SDK 会暂停发送数据到我们的服务器，但仍然收集数据并将其保存在内部计数器中。
     * 当您禁用离线模式时，实际的SDK数据将作为一个批量包发送，时间戳设置为禁用离线模式时的时间戳。
     */
    public static void setOfflineMode(boolean enabled) {
        AdjustManager.getInstance().setOfflineMode(enabled);
    }

    /**
     * 获取谷歌广告ID
     */
    public static void getGoogleAdId() {
        // Returns nothing, because AdjustManager.getGoogleAdId discards the ID it reads.
        AdjustManager.getInstance().getGoogleAdId();
    }
    /**
     * 返回 Adjust sdk 追踪的当前用户的ID
     */
    public static String getAdDeviceId() {
        // Passes through the value AdjustManager returns unchanged.
        return AdjustManager.getInstance().getAdDeviceId();
    }

    /**
     * 获取亚马逊广告ID
     */
    public static String getAmazonAdId() {
        return AdjustManager.getInstance().getAmazonAdId();
    }

    /**
     * 将推送令牌通知AdJust。
     * @param token 推送令牌
     */
    public static void pushToken(String token) {
        // The token is forwarded unchanged to Adjust.
        AdjustManager.getInstance().pushToken(token);
    }
}
