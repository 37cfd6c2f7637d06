// Stand-in for Xiaomi push (not served here): a small working replacement on this device. It
// gives the app a registration id and delivers command results to the app's PushMessageReceiver.
// No push server reaches this device, so no message arrives.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private int notifyId;
    private String content;

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }
}
