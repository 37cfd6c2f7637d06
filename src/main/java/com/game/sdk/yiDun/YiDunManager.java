/*
 * One static call starts HTProtect with the product id; nothing here records whether it has
 * already run.
 */
package com.game.sdk.yiDun;

import android.app.Activity;

import com.netease.htprotect.HTProtect;

/**
 * Starts NetEase Yidun's security SDK.
 */
public class YiDunManager {

    private static final String YIDUN_PRODUCT_ID = "YOUR_YIDUN_PRODUCT_ID";//易盾产品id

    public static void initYiDun(Activity activity) {
        HTProtect.init(activity, YIDUN_PRODUCT_ID);
    }
}
