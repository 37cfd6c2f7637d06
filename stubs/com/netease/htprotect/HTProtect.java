// Stand-in for NetEase Yidun's security SDK, which no registry here serves: it only notes that
// it was started.
package com.netease.htprotect;

import android.content.Context;
import android.util.Log;

public class HTProtect {
    public static void init(Context context, String productId) {
        Log.d("HTProtect", "init " + productId);
    }
}
