/*
 * Gets the device advertising identifiers (OAID, VAID, AAID) through MdidSdkHelper and reports
 * progress and results through OaidManagerBridge. init stores the activity, loads the native
 * library unless the CPU ABI is x86, and then requests only the OAID. getDeviceIds loads the
 * certificate once, calls InitSdk with this object as listener, and reports the immediate return
 * code. The identifiers themselves arrive later in onSupport, which caches them for the getters.
 * init must run first, because the certificate paths, loadPem and the SDK calls all use mContext.
 */
package com.game.sdk.oaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidManager implements IIdentifierListener {

    public static final String TAG = "OaidManager";
    public static final String OAID_LIB = "msaoaidsec";

    /**
     * The single shared instance is created lazily with double-checked locking; it is volatile so
     * every thread sees a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static OaidManager instance = null;
    /**
     * 获取OAID信息成功
     */
    public static final int INIT_INFO_RESULT_OK = 1008610;
    /**
     * 手机厂商不支持获取OAID信息
     */
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    /**
     * 手机设备不支持获取OAID信息
     */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /**
     * 本地设备OAID 安全配置文件不存在（安全证书）
     */
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    /**
     * 获取OAID 延时请等后等待回调
     */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;
    /**
     * 调用oaid sdk 出错
     */
    public static final int INIT_ERROR_SDK_CALL_ERROR = 1008615;
    /**
     * 加载证书失败
     */
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    public static final int UNKNOW_ERROR = -1;

    /**
     * Set only after InitCert succeeds and cleared when InitSdk reports a certificate error, so
     * the next getDeviceIds reloads the PEM.
     */
    private boolean isCertInit = false;
    private boolean isArchSupport = false;
    private boolean isSupported = false;
    private boolean isLimited = false;

    public boolean isSDKLogOn = false;

    /**
     * These are written in onSupport and read by the getters, and are volatile so the newest
     * values are visible on any thread. They are never null, because null SDK values are stored as
     * empty strings.
     */
    private volatile String oaid = "";
    private volatile String vaid = "";
    private volatile String aaid = "";

    private Activity mContext = null;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化OAID证书，已初始化过则直接返回成功
     */
    private boolean loadCert() {
        if (!isCertInit) {
            boolean isCertInit = false;
            try {
                String cert = loadPem();
                // A false return fails the load without caching it, and an Error thrown by the SDK
                // call is logged and counted as the same failure.
                isCertInit = MdidSdkHelper.InitCert(mContext, cert);

                if (!isCertInit) {
                    Log.e(TAG, "getDeviceIds: cert init failed");
                    return false;
                } else {
                    this.isCertInit = true;
                }
            } catch (Error e) {
                Log.e(TAG, "getDeviceIds: load init failed");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Failures are reported at once through onOaidRequestCallback, naming the stage that stopped
     * the request: "loadCert", "isArchSupport" or "getDeviceIds". A true result only means the SDK
     * accepted the request; the identifiers come afterwards through onSupport.
     */
    public void getDeviceIds(boolean get_oaid, boolean get_vaid, boolean get_aaid) {
        if (!loadCert()) {
            OaidManagerBridge.onOaidRequestCallback("loadCert", false, UNKNOW_ERROR);
            return;
        }

        if (!isArchSupport) {
            OaidManagerBridge.onOaidRequestCallback("isArchSupport", false, INIT_ERROR_DEVICE_NOSUPPORT);
            return;
        }

        int errCode;
        try {
            errCode = MdidSdkHelper.InitSdk(mContext, isSDKLogOn, get_oaid, get_vaid, get_aaid, this);
        } catch (Error e) {
            e.printStackTrace();
            errCode = INIT_ERROR_SDK_CALL_ERROR;
        }

        switch (errCode) {
            case INIT_INFO_RESULT_OK:
            case INIT_INFO_RESULT_DELAY:
                OaidManagerBridge.onOaidRequestCallback("getDeviceIds", true, errCode);
                break;

            // A certificate error clears the cached flag and then falls through to the shared
            // failure report, so the next request reads the certificate again.
            case INIT_ERROR_CERT_ERROR:
                isCertInit = false;
            case INIT_ERROR_MANUFACTURER_NOSUPPORT:
            case INIT_ERROR_DEVICE_NOSUPPORT:
            case INIT_ERROR_LOAD_CONFIGFILE:
            case INIT_ERROR_SDK_CALL_ERROR:
                OaidManagerBridge.onOaidRequestCallback("getDeviceIds", false, errCode);
                break;

            default:
                OaidManagerBridge.onOaidRequestCallback("getDeviceIds", false, errCode);
                break;
        }
    }

    public void init(Activity context) {
        this.mContext = context;

        loadLibrary(OAID_LIB);

        getDeviceIds(true, false, false);
    }

    public void loadLibrary(String libName) {
        // 检测是否为x86平台
        try {
            // android.os.SystemProperties is reached by reflection, and any ABI containing "x86"
            // (for example "x86_64") skips the native library. A Throwable raised before the flag
            // is set leaves isArchSupport false.
            Class s = Class.forName("android.os.SystemProperties");
            Method m = s.getMethod("get", String.class, String.class);
            String abi = (String) m.invoke(s, "ro.product.cpu.abi", "");
            if (abi != null && abi.contains("x86")) {
                isArchSupport = false;
                return;
            }
            isArchSupport = true;
            System.loadLibrary(libName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a certificate file under the app files directory and falls back to the copy bundled
     * in assets. Lines are rejoined with "\n", so the result ends in a newline whenever at least
     * one line was read. On an IOException it returns an empty string, which is then passed to
     * InitCert.
     */
    public String loadPem() {
        String result = "";
        try {
            // 加载Oaid对应的cert.pem文件
            InputStream is;
            //加载更新的证书
            File file = new File(getRemoteCertPath());
            if (file.exists()) {
                is = new FileInputStream(getRemoteCertPath());
                Log.d(TAG, "loadPemFromAssetFile readRemote: " + getRemoteCertPath());
            } else {
                is = mContext.getAssets().open(getLocalCertPath());
                Log.d(TAG, "loadPemFromAssetFile readLocal: " + getLocalCertPath());
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String delimiter = "\n";

            StringBuilder builder = new StringBuilder();
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                builder.append(line)
                        .append(delimiter);


            }
            result = builder.toString();

        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return result;
    }

    /**
     * This is the SDK listener callback. When the ABI is unsupported, all cached values are reset
     * whatever the supplier holds. In every case except a null supplier, the three identifiers are
     * then sent through onOaidResponseCallback.
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Log.e(TAG, "onSupport: supplier is null");
            OaidManagerBridge.onOaidRequestCallback("onSupport", false, UNKNOW_ERROR);
            return;
        }

        if (isArchSupport) {
            isSupported = idSupplier.isSupported();

            isLimited = idSupplier.isLimited();

            oaid = idSupplier.getOAID() == null ? "" : idSupplier.getOAID();

            vaid = idSupplier.getVAID() == null ? "" : idSupplier.getVAID();

            aaid = idSupplier.getAAID() == null ? "" : idSupplier.getAAID();

        } else {
            isSupported = false;
            isLimited = false;
            oaid = "";
            vaid = "";
            aaid = "";
        }

        OaidManagerBridge.onOaidResponseCallback(oaid, vaid, aaid);
    }

    public String getDeviceOAID() {
        return oaid;
    }

    public boolean getIsDeviceSupported() {
        return isSupported;
    }

    public boolean getIsLimited() {
        return isLimited;
    }

    /**
     * This is a path inside the APK assets; for example, package a.b gives
     * "assets/native/a.b.cert.pem".
     */
    public String getLocalCertPath() {
        return "assets/native/" + mContext.getPackageName() + ".cert.pem";
    }

    public String getRemoteCertPath() {
        return mContext.getFilesDir().getAbsolutePath() + "/remotePath/assets/native/" + mContext.getPackageName() + ".cert.pem";
    }

    public boolean isArchSupport() {
        return isArchSupport;
    }
}
