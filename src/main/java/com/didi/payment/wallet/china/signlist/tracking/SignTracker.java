/*
 * Sends analytics events through OmegaSDK. trackEvent and trackEventWithParams add passenger_id
 * and city_id, taken from the uid and city_id entries of PayParamUtils common params, writing them
 * into the caller's map before sending. trackBindError maps five channel ids to fixed event names
 * and sends the error message under errMsg. Other channel ids send nothing.
 */
package com.didi.payment.wallet.china.signlist.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayParamUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class SignTracker {

    public static void trackEvent(Context context, String eventId) {
        trackEventWithParams(context, eventId, new HashMap<String, Object>());
    }

    public static void trackEventWithParams(Context context, String eventId, Map<String, Object> params) {
        Map<String, Object> commonParam = PayParamUtils.getCommonParams(context);
        params.put("passenger_id", commonParam.get("uid"));
        params.put("city_id", commonParam.get("city_id"));
        OmegaSDK.trackEvent(eventId, params);
    }

    public static void trackBindError(int channelId, String errorMsg) {
        String eventId = null;
        switch (channelId) {
            case 169:
                eventId = "tong_p_x_19pay__bind_error";
                break;
            case 136:
                eventId = "tong_p_x_password_free_netbank_bind_error";
                break;
            case 134:
                eventId = "tong_p_x_password_free_alipay_bind_error";
                break;
            case 133:
                eventId = "tong_p_x_password_free_wechat_bind_error";
                break;
            case 144:
                eventId = "tong_p_x_password_free_qq_bind_error";
                break;
        }
        // eventId stays null for unlisted channels, so the isEmpty check skips sending.
        if (!TextUtils.isEmpty(eventId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("errMsg", errorMsg);
            OmegaSDK.trackEvent(eventId, "", params);
        }
    }
}
