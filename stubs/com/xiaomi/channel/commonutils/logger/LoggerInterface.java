// Stand-in for Xiaomi push (not served here): a small working replacement on this device. It
// gives the app a registration id and delivers command results to the app's PushMessageReceiver.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
