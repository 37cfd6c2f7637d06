/*
 * Wraps the Adjust attribution SDK in a lazily created singleton. init must run first: it stores
 * the activity that later calls use as context, builds an AdjustConfig, and starts the SDK with
 * Adjust.onCreate. trackEvent turns a JSON string carrying revenue, an order id, callback
 * parameters and partner parameters into an AdjustEvent and sends it. The remaining methods pass
 * straight through to static Adjust calls.
 */
package com.game.sdk.adjust;

import android.app.Activity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.game.extend.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdjustManager {

    private static final String TAG = "AdjustManager";
    /**
     * Set only by init; forgetMe, pushToken, getGoogleAdId and getAmazonAdId use whatever it holds
     * when they run.
     */
    private Activity mContext;
    /**
     * The latest AdjustEvent per event token.
     */
    private Map<String, AdjustEvent> adjustEvents = new HashMap<>();
    private static AdjustManager instance;
    /**
     * Lazy creation with a second null check inside the lock, so concurrent first calls still
     * build one object.
     */
    public static AdjustManager getInstance() {
        if (instance == null) {
            synchronized (AdjustManager.class) {
                if (instance == null) {
                    instance = new AdjustManager();
                }
            }
        }
        return instance;
    }

    private AdjustManager() {
        
    }

    /**
     * delayStart is applied only when it is above zero, and each boolean turns on one listener
     * pair or flag. SDKManager passes 0.0f and all false, so no delay, listeners, buffering or
     * background sending are configured.
     */
    public void init(Activity activity,String appToken,float delayStart, boolean tracker, boolean deviceIds, boolean event, boolean session,
                     boolean buffering, boolean background)
    {
        Log.d(TAG, "initAdJust: token = " + appToken);
        mContext = activity;
        // The environment is always production, so test and release builds differ only by the
        // token passed in.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(mContext, appToken, environment);

        // change the log level
        config.setLogLevel(LogLevel.SUPRESS);
        // A value of 0 or below leaves the SDK default, with no delayed start.
        if (delayStart > 0) {
            config.setDelayStart(delayStart);
        }

        // 归因回调
        if (tracker)
        {
            // The listener body is empty, so attribution changes are received but nothing acts on
            // them.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                }
            });
        }

        // 事件回调
        if (event)
        {
            // Success and failure listeners are registered together, and both bodies are empty, so
            // event results are ignored.
            config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {

                }
            });

            config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {

                }
            });
        }

        // 会话回调
        if (session)
        {
            // As with events, session results reach these empty listeners and are dropped.
            config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
                @Override
                public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {

                }
            });

            config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
                @Override
                public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                    
                }
            });
        }

        // 启用事件缓冲
        if (buffering)
            config.setEventBufferingEnabled(true);

        // 后台发送
        if (background)
            config.setSendInBackground(true);

        // The config is handed over here, so every setting above must be made before this call.
        Adjust.onCreate(config);
    }
    /**
     * eventData is a JSON string. For example,
     * {"revenue":{"value":1.99,"type":"USD"},"orderId":"A1","callback":{"lv":3}} gives an event
     * with revenue 1.99 USD, order id A1 and callback parameter lv="3".
     */
    public void trackEvent(String event,String eventData) {
        // Each call builds its own event, so nothing set by an earlier call with the same token
        // is sent again.
        AdjustEvent adEvent = new AdjustEvent(event);
        // Replaces any event stored earlier under the same token, so the map holds only the newest
        // one.
        adjustEvents.put(event,adEvent);
        //设置参数
        JSONObject data = Utils.stringToJSONObject(eventData);
        //设置收益
        JSONObject revenueObj = data.optJSONObject("revenue");
        // Inside a revenue object, a missing "value" becomes NaN through optDouble and a missing
        // "type" becomes "" through optString.
        if (revenueObj != null) {
            adEvent.setRevenue(revenueObj.optDouble("value"), revenueObj.optString("type"));
        }
        // optString returns "" for an absent key, so an event with no orderId is sent without one.
        String orderId = data.optString("orderId");
        if (orderId != null && !orderId.isEmpty()) {
            adEvent.setOrderId(orderId);
        }
        JSONObject callbackObj = data.optJSONObject("callback");
        if (callbackObj != null) {
            // Values are read with optString, so numbers and booleans are sent in their string
            // form, e.g. 3 becomes "3".
            Iterator<String> itr = callbackObj.keys();
            while(itr.hasNext()) {
                String key = itr.next();
                // 将某个参数重复注册将会被最新的参数替换
                adEvent.addCallbackParameter(key,callbackObj.optString(key));
            }
        }
        //用于集成的合作伙伴
        JSONObject partnerParObj = data.optJSONObject("partnerPar");
        if (partnerParObj != null) {
            // Handled the same way as callback parameters, but added as partner parameters.
            Iterator<String> itr = partnerParObj.keys();
            while(itr.hasNext()) {
                String key = itr.next();
                // 将某个参数重复注册将会被最新的参数替换
                adEvent.addPartnerParameter(key,partnerParObj.optString(key));
            }
        }
        // Sends the event with every field set above.
        Adjust.trackEvent(adEvent);
    }

    /**
     * GDPR合规跟踪。配合isEnabled()，setEnabled(boolean)两个方法作用
     * 关闭AdJust，无法追踪，不上传数据
     */
    public void adjustForgetMe() {
        // Uses the activity stored by init as the context.
        Adjust.gdprForgetMe(mContext);
    }



    /**
     * 判断是否开启
     */
    public boolean adjustIsEnabled() {
        return Adjust.isEnabled();
    }

    /**
     * 将推送令牌通知AdJust。
     * @param token 推送令牌
     */
    public void pushToken(String token) {
        // The context passed here is the one stored by init.
        Adjust.setPushToken(token,mContext);
    }

    /**
     * 启用或禁用AdJust
     * @param enabled 是否启用
     */
    public void setEnabled(boolean enabled) {
        Adjust.setEnabled(enabled);
    }

    /**
     * 停止发送AdJust
     * @param enabled
     * 当启用离线模式时，SDK 会暂停发送数据到我们的服务器，但仍然收集数据并将其保存在内部计数器中。
     * 当您禁用离线模式时，实际的SDK数据将作为一个批量包发送，时间戳设置为禁用离线模式时的时间戳。
     */
    public void setOfflineMode(boolean enabled) {
        Adjust.setOfflineMode(enabled);
    }



    ///////////////////////////////////////////////////////
    //      获取广告ID
    ///////////////////////////////////////////////////////

    /**
     * 获取谷歌广告ID
     */
    public void getGoogleAdId() {
        // The callback body is empty and the method returns nothing, so the Google ad ID that is
        // read is not passed on.
        Adjust.getGoogleAdId(mContext, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String s) {

            }
        });
    }

    /**
     * 返回 Adjust sdk 追踪的当前用户的ID
     */
    public String getAdDeviceId() {
        // Returns whatever Adjust currently holds for this device.
        return Adjust.getAdid();
    }

    /**
     * 获取亚马逊广告ID
     */
    public String getAmazonAdId()
    {
        // Reads the ID through the activity stored by init.
        return Adjust.getAmazonAdId(mContext);
    }


    public void onPause() {
        // Called from SDKManager.onPause.
        Adjust.onPause();
    }

    public void onResume() {
        // Called from SDKManager.onResume.
        Adjust.onResume();
    }
}
