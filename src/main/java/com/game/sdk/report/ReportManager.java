/*
 * Collects device, app and user details into static fields and posts analytics events as JSON over
 * HTTP. initReport must run first: it stores the context the setters use for saving, picks the
 * release or test endpoints, restores saved user fields, gathers device data and sends a launch
 * event. Each later event builds its payload from the current fields on a new background thread,
 * so a setter changes what the following events carry.
 */
package com.game.sdk.report;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.game.extend.OtherCallJava;
import com.game.extend.SPUtil;
import com.game.extend.Utils;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {

    /**
     * Assigned only in initReport; the Set* methods save through it, so they rely on initReport
     * having run.
     */
    private static Context mContext;

    /**
     * These are defaults; initReport replaces both endpoints according to the buildType meta
     * value.
     */
    private static String REPORT_URL = "https://prod.central.studio.example/definedUpload"; // 内部用户日志收集 正式版

    private static String SYS_REPORT_URL = "https://prod.central.studio.example/clientUpload"; // 系统日志/预设事件上报 正式版

    private static String _network = "";
    private static String _version = "";
    private static String _androidId = "";

    private static String _udid = "";
    private static String _width = "";
    private static String _height = "";

    /**
     * Both are sent as the text "null", and nothing in this class assigns them again.
     */
    private static String _imei = "null";
    private static String _mac = "null";

    private static String _clientId = "";
    /**
     * Role, user, nickname and login channel are saved by their setters and reloaded in
     * initReport, so they survive restarts until changed or cleared.
     */
    private static String _uid = "";
    private static String _userId = "";
    private static String _nickname = "";

    private static String _ua = "";
    private static String _ip = "";
    private static String _ipv6 = "";
    private static String _device_model = "";
    private static String _channel = "";
    private static String _osver = "";

    private static String _loginChannel = "";

    private static String _subChannel = "";
    private static String _subChannelVersion = "";

    /**
     * 设置当前操作的用户、角色
     **/
    public static void SetUid(String uid) {
        Log.d("上报", "设置uid" + uid);
        ReportManager._uid = uid;
        SPUtil.put(mContext, "uid", uid);
    }

    public static void SetUserId(String userId) {
        ReportManager._userId = userId;
        SPUtil.put(mContext, "userId", userId);
    }

    /**
     * 设置当前角色名
     **/
    public static void SetNickName(String nickname) {
        Log.d("上报", "设置nickname" + nickname);
        ReportManager._nickname = nickname;
        SPUtil.put(mContext, "nickname", nickname);
    }

    /**
     * 设置当前角色登录渠道
     **/
    public static void SetLoginChannel(String channel) {
        Log.d("上报", "设置loginchannel" + channel);
        ReportManager._loginChannel = channel;
        SPUtil.put(mContext, "loginChannel", channel);
    }

    /**
     * Clears role id, nickname and login channel both in memory and in storage; the user id set by
     * SetUserId is kept.
     */
    public static void ClearUser() {
        SetUid("");
        SetNickName("");
        SetLoginChannel("");
    }

    /**
     * 自定义事件上报
     * eventName： 事件名称
     * dynamicInfo: 事件动态拓展字段，json格式，不需包含基础字段（clientId，userId，roleId，ip，channel等）
     **/
    public static void ReportEvents(String eventName, String dynamicInfo) {
        Log.d("上报", "自定义上报：" + eventName + "---" + dynamicInfo);
        // The payload is built inside the thread, so it reflects the field values when the thread
        // runs rather than when this method was called. Each call starts its own thread, and a
        // failure is only logged and never retried.
        new Thread(() -> {
            try {
                URL url = new URL(REPORT_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                // The JSON array is sent as a UTF-8 plain-text body, and connecting and reading
                // each wait up to 5000 ms.
                connection.setRequestProperty("Content-Type", "text/plain;charset=utf-8");

                String json = MakeJsonArray(eventName, dynamicInfo).toString();
                Log.d("上报", "自定义上报json:" + json);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(json.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
                // Only HTTP 200 counts as success; any other code, including other 2xx codes, is
                // logged together with its message.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    Log.d("上报", "自定义上报成功");
                } else {
                    Log.d("上报", "自定义上报失败:" + connection.getResponseCode() + connection.getResponseMessage());
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.d("上报", "自定义上报失败");
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Sends the fixed "userLaunch" event with no dynamic info to the system endpoint, and logs
     * only success or an exception.
     */
    public static void OnActive() {
        Log.d("上报", "激活事件上报");
        new Thread(() -> {
            try {
                URL url = new URL(SYS_REPORT_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);

                connection.setRequestProperty("Content-Type", "text/plain;charset=utf-8");
                String json = MakeJsonArray("userLaunch", "").toString();
                Log.d("上报", "激活事件上报JSON:" + json);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(json.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    Log.d("上报", "激活上报成功");
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.d("上报", "激活上报失败");
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The sub-channel values are kept only in memory, unlike the user setters, so they are empty
     * after each process start until set again.
     */
    public static void SetSubChannel(String subChannel) {
        _subChannel = subChannel;
    }

    public static void SetSubChannelVersion(String version) {
        _subChannelVersion = version;
    }

    /**
     * Builds a one-element array whose object has a single "body" key holding the event JSON as a
     * string. For example, ("userLaunch", "") gives
     * [{"body":"{\"clientId\":...,\"eventName\":\"userLaunch\"}"}]. The object is put into the
     * array before it is filled, which works because the array holds the same reference.
     */
    private static JSONArray MakeJsonArray(String eventName, String dynamicInfo) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject bodyJson = MakeBaseJson();
            jsonArray.put(0, jsonObject);
            bodyJson.put("eventName", eventName);
            // An empty dynamicInfo adds nothing, and text that is not a JSON object is logged and
            // left out while the event is still sent.
            if (!dynamicInfo.isEmpty()) {
                try {
                    JSONObject dynamicJson = new JSONObject(dynamicInfo);
                    bodyJson.put("dynamicInfo", dynamicJson);
                } catch (JSONException e) {
                    Log.e("上报", "json解析错误：" + e.getMessage());
                }
            }
            jsonObject.put("body", bodyJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // If the outer block fails, an empty array is returned and that is what gets sent.
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * Every report carries these base fields; eventTime is the clock in milliseconds when the
     * payload is built, and idfa is a fixed string on Android.
     */
    private static JSONObject MakeBaseJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clientId", _clientId);
        jsonObject.put("userId", _userId);
        jsonObject.put("roleId", _uid);
        jsonObject.put("nickName", _nickname);
        jsonObject.put("loginChannel", _loginChannel);

        jsonObject.put("udId", _udid);
        jsonObject.put("ip", _ip);
        jsonObject.put("ipv6", _ipv6);
        jsonObject.put("macAddr", _mac);
        jsonObject.put("deviceModel", _device_model);
        jsonObject.put("osName", "Android");
        jsonObject.put("osVer", _osver);
        jsonObject.put("appChannel", _channel);
        jsonObject.put("appVer", _version);
        jsonObject.put("network", _network);
        jsonObject.put("deviceHeight", _height);
        jsonObject.put("deviceWidth", _width);
        jsonObject.put("imei", _imei);
        jsonObject.put("eventTime", System.currentTimeMillis());
        jsonObject.put("loginChannel", _loginChannel);
        jsonObject.put("androidId", _androidId);
        jsonObject.put("oaid", getDeviceOAID());
        jsonObject.put("ua", _ua);
        jsonObject.put("subChannel", _subChannel);
        jsonObject.put("subChannelVersion", _subChannelVersion);
        jsonObject.put("idfa", "android-null");

        return jsonObject;
    }

    /**
     * OaidManagerBridge is looked up by name at run time; if the class is absent or the call
     * fails, the oaid field is an empty string.
     */
    private static String getDeviceOAID() {
        // 通过反射调用 OaidManagerBridge.getDeviceOAID
        try {
            Class cls = Class.forName("com.game.sdk.oaid.OaidManagerBridge");
            Method method = cls.getDeclaredMethod("getDeviceOAID");
            method.setAccessible(true);
            return (String) method.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void initReport(Context application) {
        mContext = application;

        String buildType = Utils.getMeta("buildType", application);

        // Any buildType other than "release", for example "debug", selects the test endpoints.
        if (buildType.equals("release")) {
            SYS_REPORT_URL = "https://prod.central.studio.example/clientUpload";
            REPORT_URL = "https://prod.central.studio.example/definedUpload";
        } else { //试运行和测试
            SYS_REPORT_URL = "http://203.0.113.140:55555";
            REPORT_URL = "http://203.0.113.140:55556";
        }

        _clientId = Utils.getMeta("report_client_id", application);
        // The values saved by the setters are restored here, so reports after a restart keep the
        // last role that was set.
        _uid = (String) SPUtil.get(application, "uid", "");
        _nickname = (String) SPUtil.get(application, "nickname", "");

        _udid = (String) SPUtil.get(application, "udid", ""); // 设备唯一标识

        _loginChannel = (String) SPUtil.get(application, "loginChannel", "");
        _userId = (String) SPUtil.get(application, "userId", "");

        if (_androidId.isEmpty()) {
            _androidId = OtherCallJava.getDeviceAndroidId();
        }
        _ua = OtherCallJava.getDeviceUA();

        //首次启动 获取一遍手机唯一标识，以后不需要再获取
        if (_udid.isEmpty()) {
            _udid = OtherCallJava.getDeviceCode();
            SPUtil.put(application, "udid", _udid);
        }

        //3.获取手机IP地址
        String ipAddress = OtherCallJava.getDeviceIPAdressInfo();
        // The IP info is split on '|': "a|b" puts "a" in _ip and "b" in _ipv6.
        String[] ipAddressSplit = ipAddress.split("\\|");
        _ip = ipAddressSplit[0];
        _ipv6 = ipAddressSplit[1];

        //4.获取手机型号
        _device_model = (String) SPUtil.get(application, "device", "");
        // Model, OS version, channel and network type are cached after the first read. Later
        // launches keep the stored values even if the device state changes. The app version is
        // read on every launch and stored again when it changed.
        if (_device_model.isEmpty()) {
            _device_model = OtherCallJava.getDeviceModel();
            SPUtil.put(application, "device", _device_model);
        }
        //5.获取系统版本
        _osver = (String) SPUtil.get(application, "os", "");
        if (_osver.isEmpty()) {
            _osver = OtherCallJava.getInfoByOS();
            SPUtil.put(application, "os", _osver);
        }

        //6.获取渠道
        _channel = (String) SPUtil.get(application, "channel", "");
        if (_channel.isEmpty()) {
            _channel = OtherCallJava.getChannelName();
            SPUtil.put(application, "channel", _channel);
        }
        //7.获取app version
        _version = (String) SPUtil.get(application, "version", "");
        if (!_version.equals(OtherCallJava.getAppVersionName())) {
            _version = OtherCallJava.getAppVersionName();
            SPUtil.put(application, "version", _version);
        }

        //8.获取网络类型
        _network = (String) SPUtil.get(application, "network", "");
        if (_network.isEmpty()) {
            _network = String.valueOf(OtherCallJava.getNetworkType());
            SPUtil.put(application, "network", _network);
        }

        //获取屏幕长宽
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        _width = String.valueOf(dm.widthPixels);
        _height = String.valueOf(dm.heightPixels);

        // The launch event is posted last, after every field above is filled, so it carries the
        // full base data.
        OnActive();
    }
}
