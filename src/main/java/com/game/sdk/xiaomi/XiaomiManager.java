/*
 * A lazily created single instance whose only job is to start the MiMo SDK on the activity it is
 * given; it keeps no state of its own.
 */
package com.game.sdk.xiaomi;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.MimoSdk;

/**
 * Starts Xiaomi's MiMo ad SDK.
 */
public class XiaomiManager {

    private volatile static XiaomiManager instance;

    public static XiaomiManager getInstance() {
        // The same double-checked locking as the other managers, so the instance is created once.
        if (instance == null) {
            synchronized (XiaomiManager.class) {
                if (instance == null) {
                    instance = new XiaomiManager();
                }
            }
        }
        return instance;
    }

    private XiaomiManager() {
    }

    public void init(Activity activity) {
        MimoSdk.init(activity);
    }
}
