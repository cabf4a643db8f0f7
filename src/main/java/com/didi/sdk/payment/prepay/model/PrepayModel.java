/*
 * Builds the request parameters for the prepay server calls and passes each request to
 * RpcServicePrepay through the service lookup in BaseModel. Every method puts the token at the top
 * level of the map. The older calls also put fields at the top level with snake_case keys. The New
 * variants instead pack camelCase fields into a JSON string under "params". No state is kept
 * between calls, and each reply arrives on the given callback.
 */
package com.didi.sdk.payment.prepay.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didi.sdk.payment.prepay.net.RpcServicePrepay;
import com.didi.sdk.payment.util.NetConstant;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 先享后付数据获取Model层
 */
@Deprecated
public class PrepayModel extends BaseModel implements IPrepayModel {

    // 充值来源：先享后付
    private final int RECHARGE_SOURCE_PREPAY = 300;

    /**
     * The context given here goes to BaseModel, but each request method reads the app version from
     * the Context passed to that call.
     */
    public PrepayModel(Context context) {
        super(context);
    }

    /**
     * 获取支持的代扣类型
     *
     * @param param    入参
     * @param callback 多渠道支持
     */
    @Override
    public void fetchPayChannels(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback) {
        // A null param returns before any request is sent, so the callback is never called and the
        // caller gets no reply.
        if (param == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", param.token);
        // These fields are sent as a JSON string under the "params" key, beside the top-level
        // token.
        JsonObject params = new JsonObject();
        params.addProperty("card_type", param.cardType);
        params.addProperty("appversion", WsgSecInfo.appVersionName(context));

        // 是否为余额订单企业卡（1为，0否）
        if ("combo".equals(param.tag)) {
            // Only the exact, case-sensitive tag "combo" gives "1". A null tag or any other value
            // gives "0", because equals is called on the literal.
            params.addProperty("recharge_type", "1");
        } else {
            params.addProperty("recharge_type", "0");
        }
        map.put("params", params.toString());
        // Sent as a POST to /web_wallet/external/payInAdv/detail with the map as both query and
        // body parameters, and ChannelData is delivered on the main thread.
        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).fetchPayChannels(map, callback);
    }

    /**
     * 获取支持的代扣类型
     *
     * @param param    入参
     * @param callback 多渠道支持
     */
    @Override
    public void fetchPayChannelsNew(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback) {
        if (param == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", param.token);
        JsonObject params = new JsonObject();
        // Unlike fetchPayChannels, params carries only the app version, under the camelCase key
        // appVersion, with no card type or recharge type.
        params.addProperty("appVersion", WsgSecInfo.appVersionName(context));
        map.put("params", params.toString());
        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).fetchPayChannelsNew(map, callback);
    }

    /**
     * 获取支付凭证信息
     *
     * @param param     入参
     * @param channelId 渠道id
     * @param context   context
     * @param callback  callback
     */
    @Override
    public void getPayData(DidiPrepayData.Param param, int channelId, Context context, RpcService.Callback<PrepayData> callback) {
        if (param == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", param.token);
        // Here most fields sit at the top level of the map with snake_case keys, and params
        // carries only recharge_type.
        map.put("card_type", param.cardType);
        // The amount is sent in cents, rounded to the nearest cent.
        map.put("amount", Math.round(param.sum * 100));
        map.put("channel_id", channelId);
        map.put("appversion", WsgSecInfo.appVersionName(context));
        map.put("card_recharge_source", RECHARGE_SOURCE_PREPAY);
        JsonObject params = new JsonObject();

        // 是否为余额订单企业卡（1为，0否），付款时
        if ("combo".equals(param.tag)) {
            params.addProperty("recharge_type", "1");
        } else {
            params.addProperty("recharge_type", "0");
        }
        map.put("params", params.toString());
        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).getPayData(map, callback);
    }

    /**
     * 获取支付凭证信息（新）
     *
     * @param param     入参
     * @param channelId 渠道id
     * @param context   context
     * @param callback  callback
     */
    @Override
    public void getPayDataNew(DidiPrepayData.Param param, int channelId, Context context, RpcService.Callback<PrepayData> callback) {
        if (param == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", param.token);
        JsonObject params = new JsonObject();
        params.addProperty("comboType", param.comboType);
        // This is the same cent conversion as getPayData, but placed inside params: a sum of 12.5
        // becomes 1250, and 0.125 becomes 12.5, which Math.round takes to 13.
        params.addProperty("amount", Math.round(param.sum * 100));
        params.addProperty("channelId", channelId);
        params.addProperty("appVersion", WsgSecInfo.appVersionName(context));
        map.put("params", params.toString());
        // unifiedProductId sits at the top level beside the token, not inside params.
        map.put("unifiedProductId", param.businessId);
        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).getPayDataNew(map, callback);
    }

    /**
     * 查询签约状态
     *
     * @param param     入参
     * @param orderId   orderId
     * @param channelId channelId
     * @param times     当前轮询次数
     * @param callback  callback
     */
    @Override
    public void queryPayResult(DidiPrepayData.Param param, String orderId, int channelId, int times, RpcService.Callback<PrepayStatus> callback) {
        if (param == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", param.token);
        map.put("order_id", orderId);
        map.put("channel_id", channelId);
        // times is forwarded unchanged as polling_count, and this query sends no params JSON and
        // no app version.
        map.put("polling_count", times);
        // Posts to /web_wallet/external/card/recharge/result/query, and the PrepayStatus reply
        // reaches the callback on the main thread.
        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).queryPayResult(map, callback);

    }
}
