/*
 * Receives push-service callbacks and passes registration results, command results and arrived
 * notifications on to MiPushManagerBridge, while notification clicks are only reported back to the
 * push client. Each forwarding handler first checks that ActivityExtend is initialised and
 * silently drops the event if it is not, so anything delivered before that point is lost.
 */
package com.game.sdk.miPush.service;

import android.content.Context;
import android.util.Log;

import com.game.extend.ActivityExtend;
import com.game.sdk.miPush.MiPushManagerBridge;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "MiPushMessageReceiver";


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (!ActivityExtend.getInstance().isActivityExtendInited()) {
            return;
        }

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration ID is taken from the first command argument and stays null when the
        // argument list is missing or empty.
        String cmdArg = null;
        if (arguments!=null && arguments.size()>0){
            cmdArg = arguments.get(0);
        }

        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // The ID is forwarded only for a register command with result code 0; other commands
            // and failed registrations are ignored here.
            if (message.getResultCode() == 0L) {
                MiPushManagerBridge.onMiPushGetRegId(cmdArg);
            }
        }
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        //可统计用户点击通知栏事件
        MiPushClient.reportMessageClicked(context,message);
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        // This is logged before the init check, so command results appear in the log even when
        // they are then dropped.
        Log.d(TAG, "onCommandResult: " + message.getCommand() + message.getResultCode() + message.getReason()  );
        if (!ActivityExtend.getInstance().isActivityExtendInited()) {
            return;
        }

        MiPushManagerBridge.onMiPushCommandResult(message.getCommand(), message.getResultCode(), message.getReason());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (!ActivityExtend.getInstance().isActivityExtendInited()) {
            return;
        }

        MiPushManagerBridge.onMiPushMessageArrived(message.getNotifyId(),message.getContent());
    }
}
