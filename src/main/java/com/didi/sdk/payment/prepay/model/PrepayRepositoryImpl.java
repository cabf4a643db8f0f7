/*
 * Builds the request maps for the three prepay calls and sends them through a PrepayApi service
 * that comes from the ServiceModel base with UrlConfig.baseUrl. Each method returns at once when
 * param is null, so its callback is then never called. Responses go straight to the caller's
 * callback without any handling here.
 */
package com.didi.sdk.payment.prepay.model;

import android.content.Context;

import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.api.PrepayApi;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didi.sdk.payment.util.UrlConfig;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;

@Deprecated
public class PrepayRepositoryImpl extends ServiceModel implements PrepayRepository {

    private final int timeout = 300;

    public PrepayRepositoryImpl(Context context) {
        super(context);
    }

    @Override
    public void fetchChannels(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The token always sits at the top level of the request map, beside the serialized params.
        paramsMap.put("token", param.token);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appVersion", AppInfoUtil.getAppVersion(context));
        // Nested fields are sent as the JSON object's text under "params", not as a nested map.
        paramsMap.put("params", jsonObject.toString());
        getService(PrepayApi.class, UrlConfig.baseUrl).fetchChannels(paramsMap, callback);
    }

    @Override
    public void fetchPrepay(DidiPrepayData.Param param, int channelId, Context context, RpcService.Callback<PrepayData> callback) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", param.token);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comboType", param.comboType);
        // The sum is converted to cents and rounded to the nearest cent, so 12.34f gives 1234 and
        // 0.29f gives 29.
        jsonObject.addProperty("amount", Math.round(param.sum * 100));
        jsonObject.addProperty("channelId", channelId);
        jsonObject.addProperty("appVersion", AppInfoUtil.getAppVersion(context));
        paramsMap.put("params", jsonObject.toString());
        // The product id goes at the top level, outside the params JSON.
        paramsMap.put("unifiedProductId", param.businessId);
        getService(PrepayApi.class, UrlConfig.baseUrl).recharge(paramsMap, callback);
    }

    @Override
    public void queryStatus(DidiPrepayData.Param param, String orderId, int channelId, int pollingCount, RpcService.Callback<PrepayStatus> callback) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", param.token);
        // Status queries use snake_case top-level keys and no params JSON. polling_count is the
        // 1-based attempt number that the presenter passes in.
        paramsMap.put("order_id", orderId);
        paramsMap.put("channel_id", channelId);
        paramsMap.put("polling_count", pollingCount);
        getService(PrepayApi.class, UrlConfig.baseUrl).queryStatus(paramsMap, callback);
    }
}
