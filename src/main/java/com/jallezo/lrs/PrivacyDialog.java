/*
 * A plain dialog that holds the privacy layout; the code that creates it sets up its text and
 * buttons.
 */
package com.jallezo.lrs;

import android.app.Dialog;
import android.content.Context;

public class PrivacyDialog extends Dialog {

    /**
     * The layout is set here, so MainActivity can look up its views before show(). Only the
     * Agree and Disagree buttons answer it: Back and a tap outside leave it up.
     */
    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.privacy_dialog_layout);
        setCancelable(false);
    }
}
