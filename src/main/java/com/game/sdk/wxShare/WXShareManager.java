/*
 * Holds one lazily created instance together with the WeChat API handle. The handle stays null
 * until init creates it and registers the app id with WeChat.
 */
package com.game.sdk.wxShare;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with WeChat; init must run before any share.
 */
public class WXShareManager {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信appid

    @SuppressLint("StaticFieldLeak")
    private volatile static WXShareManager instance;

    private IWXAPI api;

    public static WXShareManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the locked second check stops two threads from both creating one.
        if (instance == null) {
            synchronized (WXShareManager.class) {
                if (instance == null) {
                    instance = new WXShareManager();
                }
            }
        }
        return instance;
    }

    private WXShareManager() {
    }

    public void init(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }
}
