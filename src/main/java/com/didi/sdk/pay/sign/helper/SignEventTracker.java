/*
 * Sends analytics events after adding the passenger_id and city_id fields taken from PayBridge.
 */
package com.didi.sdk.pay.sign.helper;

import android.content.Context;

import com.didi.sdk.pay.base.PayBridge;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SignEventTracker {

    /** 无参事件 */
    public static void trackEvent(Context context, String event) {
        trackEventWithParams(context, event, new HashMap<String, Object>());
    }

    /** 默认参数事件 */
    public static void trackEventWithParams(Context context, String event, Map<String, Object> params) {
        // Writes into the caller's map, so these two keys are added to it and replace any same
        // keys already there.
        params.put("passenger_id", PayBridge.getInstance().getAppKey(context)); // 乘客码
        params.put("city_id", PayBridge.getInstance().getEnvType()); // 城市 id

        OmegaSDK.trackEvent(event, params);
    }
}
