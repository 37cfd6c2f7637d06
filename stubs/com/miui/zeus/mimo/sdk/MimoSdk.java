// Stand-in for Xiaomi's MiMo ad SDK, an ad service that no registry here serves: it only notes
// that it was started.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {
    public static void init(Context context) {
        Log.d("MimoSdk", "init " + context.getPackageName());
    }
}
