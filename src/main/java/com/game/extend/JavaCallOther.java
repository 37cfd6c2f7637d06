/*
 * Turns Java events into JavaScript calls of the form platformCallBack.name("a","b"); and runs
 * them through the Cocos2d-x JS bridge. Each notice method turns its arguments into strings and
 * goes through callJSFun, which builds and evaluates the call on the GL thread.
 */
package com.game.extend;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaCallOther {
    private static final String TAG = JavaCallOther.class.getSimpleName();
    private static String TS_CLASS_NAME = "platformCallBack.";

    /**
     * The first argument is the method name and each later one becomes a quoted string literal:
     * onKeyBack, "0", "1" gives platformCallBack.onKeyBack("0","1");.
     */
    private static String getJsMethodPath(String ...args) {
        String methodPath = JavaCallOther.TS_CLASS_NAME;
        if (args.length < 1){
            Log.d(TAG, "getJsMethodPath Error: methodNameAndParam is null !!!");
        }
        String methodName = args[0];
        methodPath += methodName + "(";
        //参数前后要带引号，中间的反斜杠、引号和换行要转义
        for (int i = 1; i < args.length; i++)
        {
            String arg = args[i];
            // Backslashes are escaped first so the backslashes added for quotes and line breaks
            // are not doubled.
            String param = arg.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r");
            methodPath += "\"" + param + "\"";
            if (i < args.length - 1)
            {
                methodPath += ",";
            }
        }
        methodPath += ");";
        Log.d(TAG, "Final TS MethodPath is : " + methodPath);
        return methodPath;
    }

    ///判断是否Null
    public static String escapeNull(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static void noticeOnNotPermissionEnd(int type) {
        callJSFun("noticeOnNotPermissionEnd", String.valueOf(type));
    }

    public static void noticeOnPermissionEnd(int type) {
        callJSFun("noticeOnPermissionEnd", String.valueOf(type));
    }

    public static void onGetClipBoardTextSuccess(String text) {
        callJSFun("onGetClipBoardTextSuccess", text);
    }

    public static void onKeyBack(int repeatCount, int action) {
        callJSFun("onKeyBack", String.valueOf(repeatCount), String.valueOf(action));
    }


    /**
     * The call string is built and evaluated inside the queued runnable on the GL thread.
     */
    public static void callJSFun(final String ...args) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String methodPath = getJsMethodPath(args);
                Cocos2dxJavascriptJavaBridge.evalString(methodPath);
            }
        });
    }
}
