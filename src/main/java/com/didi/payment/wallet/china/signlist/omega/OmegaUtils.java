/*
 * Sends analytics events through OmegaSDK. The general event methods merge the passenger and city
 * from the shared pay parameters into the caller's map before tracking. eventSignFailed maps a
 * sign channel id to one of the bind-error ids and reports the failure message, sending nothing
 * for channels it does not list.
 */
package com.didi.payment.wallet.china.signlist.omega;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    /**
     * Starts from an empty mutable map so the overload below can add the common keys.
     */
    public static void event(Context context, String eventId) {
        Map<String, Object> eventParams = new HashMap<>();
        event(context, eventId, eventParams);
    }

    public static void event(Context context, String eventId, Map<String, Object> eventParams) {
        Map<String, Object> commParams = PayBaseParamUtil.getAllParams(context);
        // Writes into the caller's map, so it must be non-null and mutable, and any passenger_id
        // or city_id entry already present is overwritten.
        eventParams.put(OmegaConstant.EventKey.PASSENGER_ID, commParams.get("uid"));
        eventParams.put(OmegaConstant.EventKey.CITY_ID, commParams.get("city_id"));
        OmegaSDK.trackEvent(eventId, eventParams);
    }

    /**
     * Reports a failed password-free bind for the given channel, for example channel 133 tracks
     * the wechat bind-error id with errMsg attached.
     */
    public static void eventSignFailed(int channelId, String errMsg) {
        String eventId = null;
        switch (channelId) {
            case 134: // 支付宝
                eventId = OmegaConstant.EventId.TONG_PASSWORD_FREE_ALIPAY_BIND_ERROR;
                break;
            case 133: // 微信
                eventId = OmegaConstant.EventId.TONG_PASSWORD_FREE_WECHAT_BIND_ERROR;
                break;
            case 144: // QQ
                eventId = OmegaConstant.EventId.TONG_PASSWORD_FREE_QQ_BIND_ERROR;
                break;
            case 136: // 网银
                eventId = OmegaConstant.EventId.TONG_PASSWORD_FREE_NETBANK_BIND_ERROR;
                break;
            case 169: // 19支付
                eventId = OmegaConstant.EventId.TONG_PASSWORD_FREE_19PAY_BIND_ERROR;
                break;
        }
        // Channel ids outside the switch leave eventId null, so for instance channel 150 tracks
        // nothing.
        if (!TextUtils.isEmpty(eventId)) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("errMsg", errMsg);
            // Uses the overload with an empty second argument and, unlike event(), adds no
            // passenger or city parameters.
            OmegaSDK.trackEvent(eventId, "", eventParams);
        }
    }
}
