// Stand-in for the Cocos engine's script bridge: there is no script engine here, so each script
// given to it is logged, and a run shows every callback.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        // Only logs the script; Cocos evaluates it.
        Log.i(TAG, value);
    }
}
