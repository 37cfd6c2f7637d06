/*
 * Static entry points between the OAID manager and the script side. Results go out through
 * JavaCallOther.callJSFun with every argument turned into a string, so (true, INIT_INFO_RESULT_OK)
 * becomes "true" and "1008610". The getters delegate to the OaidManager singleton.
 */
package com.game.sdk.oaid;

import com.game.extend.JavaCallOther;

public class OaidManagerBridge {

    public static void onOaidRequestCallback(String from, boolean result, int errorCode) {
        JavaCallOther.callJSFun("onOaidRequestCallback", from, String.valueOf(result), String.valueOf(errorCode));
    }

    public static void onOaidResponseCallback(String oaid, String vaid, String aaid) {
        JavaCallOther.callJSFun("onOaidResponseCallback", oaid, vaid, aaid);
    }

    ////////////////////对app提供的接口//////////////////////
    public static String getDeviceOAID() {
        return OaidManager.getInstance().getDeviceOAID();
    }

    /**
     * The flags choose which identifiers InitSdk requests; the values come back later through
     * onOaidResponseCallback.
     */
    public static void oaidGetDeviceIds(boolean oaid, boolean vaid, boolean aaid) {
        OaidManager.getInstance().getDeviceIds(oaid, vaid, aaid);
    }

    public static boolean oaidGetIsDeviceSupport() {
        return OaidManager.getInstance().getIsDeviceSupported();
    }

    public static boolean oaidGetIsLimited() {
        return OaidManager.getInstance().getIsLimited();
    }

    public static boolean oaidIsArchSupport() {
        return OaidManager.getInstance().isArchSupport();
    }
}
