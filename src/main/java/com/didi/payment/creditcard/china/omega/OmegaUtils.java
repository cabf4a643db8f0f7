/*
 * Sends Omega events, adding passenger and city ids from PayBaseParamUtil when a Context is given.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    public static void event(Context context, String id) {
        event(context, id, new HashMap<String, Object>());
    }

    public static void event(Context context, String id, Map<String, Object> params) {
        // Copies uid as passenger_id and trip_city_id as city_id into the caller's map itself.
        // params must therefore be non-null and mutable, and the caller's map keeps the added
        // keys.
        Map<String, Object> map = PayBaseParamUtil.getAllParams(context);
        params.put(OmegaConstant.EventKey.PASSENGER_ID, map.get("uid"));
        params.put(OmegaConstant.EventKey.CITY_ID, map.get("trip_city_id"));
        OmegaSDK.trackEvent(id, params);
    }

    public static void event(String id) {
        OmegaSDK.trackEvent(id);
    }

    public static void event(String id, Map<String, Object> params) {
        if (params == null || TextUtils.isEmpty(id)) return;
        OmegaSDK.trackEvent(id, params);
    }
}
