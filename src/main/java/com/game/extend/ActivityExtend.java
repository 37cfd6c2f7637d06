/*
 * Keeps the game activity's single helper: once init has stored the AppActivity, it answers device
 * and app queries (clipboard, package and signing data, volume, network class, language, Android
 * ID) and runs window and system actions through a Handler on the main looper. It forwards
 * lifecycle calls and activity results to SDKManager, and it keeps the query string of intents
 * that carry a data URI so the game can read it later. An APK update runs in steps:
 * handleAndroidAPKUpdateEvent stores the URL, checkingInstall asks for any missing startup
 * permissions, and the permission result or onRestart picks the flow up again. checkAndroidO then
 * asks for install permission on Android 8 and later, and installApk passes the URL to
 * UpdateDownloader. Most instance methods read mContext, mHandler or pluginPermission, so init
 * must come first.
 */
package com.game.extend;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.game.sdk.SDKManager;
import com.jallezo.lrs.R;
import com.jallezo.lrs.UpdateDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class ActivityExtend {
    private static final String TAG = ActivityExtend.class.getSimpleName();
    private static ActivityExtend instance = null;
    /**
     * Holds the query of the last intent data URI seen by GetSchemeQuery; Uri.getQuery gives null
     * when the URI has no query part, so this can be null as well as "".
     */
    private String wakeQuery;//唤醒链接
    /**
     * Permissions that checkingInstall needs before an APK download; each missing one is joined
     * into the request built by requestStartupPermission.
     */
    static final String[] Default_permission_array = new String[] {
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Filled once by prepareUA during init and read by getUA from any thread, hence volatile; ""
     * until init has run.
     */
    private volatile String mUA;
    private AppActivity mContext = null;
    private Handler mHandler = null;
    private String androidId = "";
    /**
     * Lets getAndroidId query the setting only on its first call and then return the cached
     * androidId.
     */
    private boolean onceGet = true;
    private PluginPermission pluginPermission;
    private boolean m_isActivityExtendInited = false;
    private String downloadUrl = "";
    /**
     * True only while the update flow waits for the startup-permission answer; whichever of
     * onRequestPermissionsResult or onRestart comes first clears it and resumes the flow.
     */
    private boolean waitInstalling = false;

    /**
     * Request code for the runtime REQUEST_INSTALL_PACKAGES request, matched in
     * onRequestPermissionsResult.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 10011;
    /**
     * Request code for the unknown-sources settings page, matched in onActivityResult to rerun
     * checkingInstall.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 10012;


    public ActivityExtend() {
        wakeQuery = "";
        m_isActivityExtendInited = false;
        mUA = "";
    }

    public static ActivityExtend getInstance() {
        if (instance == null) {
            instance = new ActivityExtend();
        }
        return instance;
    }

    private void GetSchemeQuery(Intent intent)
    {
        Log.e("onNewIntent","onNewIntent");
        if(intent != null) {
            Uri data = intent.getData();
            if(data == null) return;
            Log.e("onNewIntent","url: "+data);
            wakeQuery = data.getQuery();
            Log.e("onNewIntent","url: "+data);
            Log.e("onNewIntent","scheme: "+data.getScheme());
            Log.e("onNewIntent","host: "+data.getHost());
            Log.e("onNewIntent","port: "+data.getPort());
            Log.e("onNewIntent","path: "+data.getPath());
            Log.e("onNewIntent","query: "+data.getQuery());
        }
    }
    /**
     * After this GetWakeQuery returns "" until another intent with a data URI arrives through init
     * or onNewIntent.
     */
    public void RestQuery()
    {
        wakeQuery = "";
    }
    public String GetWakeQuery() {
        return wakeQuery;
    }
    public boolean isActivityExtendInited() {
        return m_isActivityExtendInited;
    }

    /**
     * Consumes the back key in both phases by returning true and forwards the repeat count and
     * phase to JS as 0 for down and 1 for up; any other back action is consumed without a
     * callback, and all other keys return false so default handling goes on.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: -----------code = " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                JavaCallOther.onKeyBack(event.getRepeatCount(), 0);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                JavaCallOther.onKeyBack(event.getRepeatCount(), 1);
            }
            return true;
        }
        return false;
    }

    private static final String Name_Clipboard = "text";

    /**
     * Reads only the first clip item, coerced to text, on the calling thread; returns "" when
     * there is no clipboard service, no primary clip or an empty clip.
     */
    public String getCopyStr() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip.getItemCount() <= 0) {
                return "";
            }
            return clip.getItemAt(0).coerceToText(mContext).toString();
        }
        return "";
    }

    /**
     * The write is posted to the UI thread, so true means the task was posted, not that the
     * clipboard already holds the text; false only if posting throws.
     */
    public boolean copyStr(final String text) {
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(Name_Clipboard, text);
                        clipboard.setPrimaryClip(clip);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves the label through its resource id; a label given as a literal string has id 0,
     * getString then throws and "" is returned.
     */
    public String getAppName() {
        try {
            PackageManager packagemanager = this.mContext.getPackageManager();
            PackageInfo packageInfo = packagemanager.getPackageInfo(this.mContext.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return this.mContext.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getAppPackageName() {
        try {
            PackageManager packagemanager = this.mContext.getPackageManager();
            PackageInfo packageInfo = packagemanager.getPackageInfo(this.mContext.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getChannelName() {
        return Utils.getMeta("channel", mContext);
    }

    public String getBuildType() {
        return Utils.getMeta("buildType", mContext);
    }

    /**
     * Returns JSON with PackageName, Signature (the first signature as a char string) and the SHA1
     * and MD5 of the X.509 encoding, formatted by Utils.byte2HexFormatted; a hash step that throws
     * leaves its field "".
     */
    public String getAPKSignature() {
        String retJSON = "";
        JSONObject oret = new JSONObject();

        String result = "";
        PackageInfo packageInfo = null;
        String pkgName = mContext.getPackageName();
        Log.v(TAG, "getAPKSignature...包名=" + pkgName);
        PackageManager pm = mContext.getPackageManager();
        try {
            // GET_SIGNATURES fills the signatures array; only its first entry is used below.
            packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        result = packageInfo.signatures[0].toCharsString();
        Log.v(TAG, "getAPKSignature...Signature = " + result);

        //以下是转换工具
        byte[] certificate = packageInfo.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certificate);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sha1 = "";
        try {
            sha1 = Utils.byte2HexFormatted(MessageDigest.getInstance("SHA1").digest(c.getEncoded()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "getAPKSignature...SHA1 = " + sha1);

        String md5 = "";
        try {
            md5 = Utils.byte2HexFormatted(MessageDigest.getInstance("MD5").digest(c.getEncoded()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getAPKSignature...MD5 = " + md5);

        // 将要返回的内容转成JSON字符串
        try {
            oret.put("PackageName", pkgName);
            oret.put("Signature", result);
            oret.put("SHA1", sha1);
            oret.put("MD5", md5);
            // retJSON is only logged; the method returns oret.toString() directly.
            retJSON = oret.toString();
            Log.v(TAG, "getAPKSignature...ApkInfo = " + retJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oret.toString();
    }

    public boolean isDebug() {
        boolean isDebug = false; //true为debug版 false为release版
        try {
            // True when the manifest marks the app debuggable; any exception keeps the false
            // default.
            isDebug = (0 != (this.mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }

        return isDebug;
    }

    public String getAppVersionName() {
        Log.d(TAG, "getAppVersionName: ");
        String versionName = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the music stream's raw volume index, from 0 up to the device maximum, not a
     * fraction; 0 if the lookup throws.
     */
    public int getVolume() {
        int ret = 0;
        try {
            AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            ret = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Also routes the activity's hardware volume keys to the music stream. The float is cast to an
     * int index, so 7.9 sets 7; FLAG_PLAY_SOUND plays the feedback sound.
     */
    public void setVolume(float volume) {
        try {
            mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)volume, AudioManager.FLAG_PLAY_SOUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for no network or a type that is neither Wi-Fi nor mobile, 1 for Wi-Fi, 4, 3 or 2
     * by mobile subtype. LTE counts as 4 only when not roaming; UMTS and HSDPA count as 3, and
     * EVDO_0 only when not roaming. Otherwise both report 2, as does any other subtype.
     */
    public int getNetworkType(){
        int type = 0;//无网络
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if( null == networkInfo){
            return type;
        }
        int nType = networkInfo.getType();
        if( nType == ConnectivityManager.TYPE_WIFI){
            return 1;//wifi连接
        } else if( nType == ConnectivityManager.TYPE_MOBILE){
            int subType = networkInfo.getSubtype();
            // Only the mobile branch needs TelephonyManager, for the roaming checks.
            TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(subType == TelephonyManager.NETWORK_TYPE_LTE && !telephony.isNetworkRoaming()) {
                return 4;//4g
            } else if( subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA /*电信型号*/|| (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephony.isNetworkRoaming())){
                return 3;//3g
            } else {
                return 2;//2g
            }
        }
        return type;
    }

    /**
     * Returns silently when the package is not found; otherwise the launch intent is resolved and
     * started on the main thread through mHandler.
     */
    public void startOtherApp(final String packageName) {
        if (!isAppInstalled(packageName)) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent launchIntentForPackage = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                mContext.startActivity(launchIntentForPackage);
            }});
    }
    /**
     * Scans every installed package and compares names without regard to case; any exception gives
     * false.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            List<PackageInfo> packageInfoList = this.mContext.getPackageManager().getInstalledPackages(0);
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    String pn = packageInfoList.get(i).packageName;
                    if (pn.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * mContext must be set first, because every later step reads it. The WebView in prepareUA is
     * created here, so init runs on the UI thread. The launch intent's query is captured before
     * the inited flag is raised.
     */
    public void init(AppActivity context) {
        Log.d("initExtend", "init");
        mContext = context;
        prepareUA();
        setHandler();
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pluginPermission = new PluginPermission(mContext);
        SDKManager.getInstance().init(mContext);
        GetSchemeQuery(context.getIntent());
        m_isActivityExtendInited = true;
        UpdateDownloader.getInstance().init(context);
    }

    /**
     * handleMessage is empty: the handler only serves post and postDelayed, so their runnables run
     * on the main thread.
     */
    private void setHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }


    /**
     * The WebView exists only so its default user agent can be read; the string is then kept in
     * mUA.
     */
    private void prepareUA() {
        mUA = new WebView(mContext).getSettings().getUserAgentString();
    }

    public String getUA() {
        return mUA;
    }

    public void onStop() {
        SDKManager.getInstance().onStop();
    }

    public void onPause() {
        SDKManager.getInstance().onPause();
    }

    public void onResume() {
        SDKManager.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        GetSchemeQuery(intent);
    }

    public void onDestroy() {
        SDKManager.getInstance().onDestroy();
    }

    /**
     * After the unknown-sources settings page closes, checkingInstall reruns the whole check, so a
     * permission still not granted leads back to the runtime request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, intent);
        if(requestCode == GET_UNKNOWN_APP_SOURCES){
            checkingInstall();
        }
    }


    /**
     * Uses the first configured locale as language-country, e.g. "en-US"; a locale with no country
     * gives "en-".
     */
    public String getLanguage() {
        Locale locale = mContext.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The first call caches the result, null included, and later calls never query again.
     */
    public String getAndroidId() {
        if (onceGet) {
            onceGet = false;
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public String getGpuInfo() {
        return mContext.testRenderer.gpuInfo;
    }

    /**
     * Joins non-empty entries with ";" and splits again, so ["", "A", "B"] gives "A;B" and then
     * ["A", "B"]; a trailing ";" is dropped by split, and an all-empty input yields [""].
     */
    private String[] removeEmpty(String[] pm) {
        StringBuffer str = new StringBuffer();
        for(int i=0;i<pm.length;i++) {
            if(!"".equals(pm[i])){
                str.append(pm[i]);
                if(i!=pm.length-1) str.append(";");
            }
        }
        return str.toString().split(";");
    }

    public boolean checkPermission(String pm) {
        return pluginPermission.checkPermission(pm);
    }

    /**
     * On Android 8 and later, lacking the install permission sends a request with code 10011 that
     * onRequestPermissionsResult handles; with it, or on older versions, the download starts.
     */
    private void checkAndroidO() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},INSTALL_PACKAGES_REQUESTCODE);
            } else {
                installApk();
            }
        }else {
            installApk();
        }
    }

    /**
     * The list is split on runs of whitespace. Leading whitespace yields an empty first entry,
     * which removeEmpty removes. A null or empty list requests nothing.
     */
    private void requestPermissions(String permission,String desc) {
        if(pluginPermission != null && permission != null && permission.length() > 0) {
            String[] pm = permission.split("\\s+");
            pm = removeEmpty(pm);
            pluginPermission.requestPermissions(pm,desc);
        }
    }

    /**
     * True only when every default permission is granted; the string is built just to test whether
     * any are missing.
     */
    private boolean checkStartupPermission() {
        String needPermission = "";
        for (String permission : Default_permission_array) {
            if (!checkPermission(permission)) {
                needPermission += permission + " ";
            }
        }
        if (!needPermission.isEmpty()){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Sets waitInstalling so that the next permission result goes on to checkAndroidO, or
     * onRestart resumes checkingInstall. "@#" in the tip string becomes a line break.
     */
    private void requestStartupPermission() {
        String needPermission = "";
        for (String permission : Default_permission_array) {
            if (!checkPermission(permission)) {
                needPermission += permission + " ";
            }
        }
        if (!needPermission.isEmpty()){
            waitInstalling = true;
            String description = mContext.getString(R.string.startup_permission_tip);
            requestPermissions(needPermission,description.replace("@#", "\n"));
        }
    }

    /**
     * Splits on ";" with no empty-entry removal, unlike the private whitespace-based
     * requestPermissions.
     */
    public void requestPermission(String permission, String desc) {
        String[] pm = permission.split(";");
        pluginPermission.requestPermissions(pm, desc);
    }

    @SuppressLint("LogNotTimber")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode + Arrays.toString(permissions) + Arrays.toString(grantResults));
        pluginPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Asked once: a denial is not asked again. From Android 10 on the download needs no
        // storage permission, so it goes on without it.
        if(waitInstalling){
            waitInstalling = false;
            if (checkStartupPermission() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                checkAndroidO();
            }
            return;
        }
        // Granted starts checkingInstall again; denied opens the unknown-sources settings page,
        // whose result returns with code 10012 through onActivityResult.
        if(requestCode == INSTALL_PACKAGES_REQUESTCODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//判断返回值
                checkingInstall();
            }else { //没有权限跳转手机中的允许安装未知来源页面
                Uri packageUri = Uri.parse("package:"+getAppPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri);
                mContext.startActivityForResult(intent,GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    /**
     * After 500 ms on the main thread, inserts the image at the path into MediaStore with fixed
     * title and description, then broadcasts scans for the returned content URI and for the file;
     * an exception in any step skips the rest.
     */
    public void saveOnePictureToLocal(final String url) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String insertImage = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), url, "SharePicName", "GameSharePic");
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.parse(insertImage);
                    mediaScanIntent.setData(contentUri);
                    mContext.sendBroadcast(mediaScanIntent); // 通知图库更新

                    File file = new File(url);
                    if (file.exists()) {
                        // 最后通知图库更新
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        mContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Writes the given seconds into a secure setting on the main thread; a failed write is caught
     * and printed.
     */
    public void setDeviceIdle(final int second) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Settings.Secure.putInt(mContext.getContentResolver(), "lock_pattern_autolock", second);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps 0..100 to a window brightness of 0.3..1.0: 0 gives 0.3, 50 gives 0.65, 100 gives 1.0;
     * dividing by 100.0f keeps the fraction.
     */
    public void setDeviceLight(final int light) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.screenBrightness = light / 100.0f * 0.7f + 0.3f;
                    mContext.getWindow().setAttributes(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The pattern waits 10 ms, vibrates 100 ms, pauses 20 ms and vibrates 200 ms, and -1 plays it
     * once; nothing happens unless the VIBRATE permission check passes.
     */
    public void shakeNormal() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    if (pluginPermission.checkPermission(Manifest.permission.VIBRATE)) {
                        long[] pattern = {10,100,20,200};
                        vibrator.vibrate(pattern, -1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getExternalStorageDirectory() {
        Log.v(TAG, "getExternalStorageDirectory");
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        Log.d(TAG, "sdcard Path:  " + sdcardPath);
        return sdcardPath;
    }

    //安卓平台调用APK更新
    public void handleAndroidAPKUpdateEvent(String apkUrl) {
        Log.d(TAG, "handleAndroidAPKUpdateEvent........................apkUrl = " + apkUrl);
        if(apkUrl.isEmpty()){
            Log.d(TAG, "handleAndroidAPKUpdateEvent........................apkurl can't be empty");
            return;
        }
        downloadUrl = apkUrl;
        checkingInstall();
    }

    /**
     * Resumes the update flow when the activity returns while still waiting, e.g. from a
     * permission or settings screen.
     */
    public void onRestart() {
        Log.d(TAG, "AppActivity........................onRestart()");
        if(waitInstalling){
            waitInstalling = false;
            checkingInstall();
        }
    }

    /**
     * After 200 ms opens this app's system details page; the handler's main-thread runnable posts
     * once more through runOnUiThread.
     */
    public void openAppInfoPage() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 200);
    }

    /**
     * Entry and re-entry point of the update flow: missing startup permissions are requested
     * first, which sets waitInstalling, and otherwise the install check follows.
     */
    private void checkingInstall() {
        // 检测权限
        if (!checkStartupPermission()) {
            requestStartupPermission();
            return;
        }
        checkAndroidO();
    }

    /**
     * Final step: hands the stored URL to UpdateDownloader, or logs and stops when none has been
     * set.
     */
    private void installApk() {
        if (downloadUrl.isEmpty()) {
            Log.v(TAG, "the download and install apk url invalid,please check with programmer");
            return;
        }
        UpdateDownloader.getInstance().downloadApk(downloadUrl);
    }

    /**
     * Looks up a class and method by name through reflection and compares the result to a fixed
     * string without regard to case; any Throwable, such as a missing class, gives false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }
}
