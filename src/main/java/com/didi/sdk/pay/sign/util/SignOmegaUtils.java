/*
 * Sends analytics events through OmegaSDK with the user id and start city id attached.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SignOmegaUtils {

    public static void event(Context context, String eventId) {
        event(context, eventId, new HashMap<String, Object>());
    }

    public static void event(Context context, String eventId, Map<String, Object> map) {
        // Writes into the caller's map, so the map keeps these keys afterwards and any existing
        // passenger_id or city_id values are overwritten.
        map.put("passenger_id", PayCommonParamsUtil.getInstance().getUid(context));
        map.put("city_id", PayCommonParamsUtil.getInstance().getStartCityId());

        OmegaSDK.trackEvent(eventId, map);
    }

}
