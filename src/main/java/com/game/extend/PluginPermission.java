/*
 * Wraps one AppActivity for permission work: checkPermission and requestPermissions act on that
 * activity. The activity's own result callback must be passed on to onRequestPermissionsResult,
 * which turns the system's answer into one of two script notices that carry the request code.
 */
package com.game.extend;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import org.cocos2dx.javascript.AppActivity;

/**
 * Checks and asks for runtime permissions for script, and tells script how a request ended.
 */
public class PluginPermission {
    /**
     * Every request uses this one code, so two requests in flight can't be told apart by it.
     */
    public static final int PERMISSION_REQUESTCODE = 10010;
    private AppActivity mActivity;

    public PluginPermission(AppActivity activity) {
        mActivity = activity;
    }

    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows desc to the user, then asks the system; the answer comes back through
     * onRequestPermissionsResult.
     */
    public void requestPermissions(String[] permissions, String desc) {
        Toast.makeText(mActivity, desc, Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(mActivity, permissions, PERMISSION_REQUESTCODE);
    }

    /**
     * Script hears noticeOnPermissionEnd only when every permission was granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as the system gives when a request is interrupted, gets through
        // the loop with no denial and is reported as success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                JavaCallOther.noticeOnNotPermissionEnd(requestCode);
                return;
            }
        }
        JavaCallOther.noticeOnPermissionEnd(requestCode);
    }
}
