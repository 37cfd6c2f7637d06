// Stand-in for the MSA OAID SDK, a device service that no registry here serves. InitCert is the
// SDK maker's licence check of the app's certificate: no certificate is had here, so it refuses.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The code the SDK gives when the device offers no id service. */
    private static final int DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    /**
     * Never calls the listener here, while the SDK passes the device's ids to it.
     */
    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return DEVICE_NOSUPPORT;
    }
}
