/*
 * Only init has to be written. Every other hook is an empty default, so a manager that ignores a
 * lifecycle event needs no code for it.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * The lifecycle calls that ActivityExtend forwards to the SDKs; a manager overrides those it needs.
 */
public abstract class SDKManagerBase {

    public abstract void init(Activity activity);

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
