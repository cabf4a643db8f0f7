/*
 * Wraps a fixed set of cashier HTTP endpoints behind one lazily built singleton. A caller runs
 * init once with any Context to keep its application context, then getInstance builds the RPC
 * service from the shared pay factory against baseUrl. Each public method builds a fresh HashMap
 * of form fields, starting with the signature token from PayBridge, adds its own fields, and hands
 * the map with the caller's callback to the matching PayRpcService method. That method's
 * annotations fix the path and the Gson decoding of the reply model. No method returns a result;
 * outcomes arrive only through the callback.
 */
package com.didi.sdk.pay.cashier.api;

import android.content.Context;

import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.model.RechargeModel;
import com.didi.sdk.pay.cashier.model.RechargeQueryModel;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didichuxing.foundation.gson.FormSerializerFactory;
import com.didichuxing.foundation.gson.GsonConverterFactory;
import com.didichuxing.foundation.net.rpc.http.FormUrlEncodedSerializerFactory;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *收银台接口
 */

@Deprecated
public class CashierApi {

    /**
     * Read only once, when the singleton is built, so a change made after the first getInstance
     * call does not move the existing service to a new host.
     */
    public static String baseUrl = "https://pay.example/web_wallet/";

    /**
     * Holds the application context rather than the caller's, so this static field does not keep
     * an Activity alive; every request reads it for the token and the extra fields.
     */
    private static Context appContext;

    private final RpcServiceFactory rpcClient;
    private final PayRpcService rpcService;

    /**
     * Built at most once by getInstance and never reset here, so the service and its base URL stay
     * fixed once created.
     */
    private static CashierApi instance;

    /**
     * Must run before the first getInstance call; calling it again later swaps the context used
     * for tokens but not the one the already built service was made from.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads racing on the first call still build only one instance.
     */
    public static synchronized CashierApi getInstance() {
        if (instance == null) {
            instance = new CashierApi();
        }

        return instance;
    }

    /**
     * The service is made by the pay stores' shared factory from whatever appContext holds at this
     * moment, so init must have run first.
     */
    private CashierApi() {

        rpcClient = PayRpcServiceFactory.getRpcServiceFactory(appContext);
        rpcService = rpcClient.newRpcService(PayRpcService.class, baseUrl);
    }

    /**
     * 获取渠道列表
     * @param productLine 产品线
     */
    public void getChannelList(int productLine, boolean isOpenWithholdChannel, RpcService.RpcCallback<ChannelModel> rpcCallback) {

        // Each call gets its own map, so concurrent requests never share parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayBridge.getInstance().getSignature(appContext));
        params.put("unifiedProductId", String.valueOf(productLine));
        // The map PayBridge returns replaces the local one; the optional withhold filter below is
        // added to that returned map.
        params = PayBridge.getInstance().decorateParams(params, appContext);

        // When set, the server also gets a params field holding a JSON object string such as
        // {"businessChannelList":[153]}.
        if (isOpenWithholdChannel) {
            try {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(153);//开通代扣通道的渠道编号
                object.put("businessChannelList", array);
                params.put("params", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        rpcService.fetchChannelList(params, rpcCallback);
    }

    /**
     * 绑卡接口
     * @param channelId 渠道Id
     */
    public void bindChannel(int channelId, RpcService.RpcCallback<ChannelLinkModel> rpcCallback) {

        // Unlike the list calls, this skips decorateParams and instead sends the app version from
        // PayBridge as publicParam.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayBridge.getInstance().getSignature(appContext));
        params.put("channel_id", String.valueOf(channelId));
        params.put("publicParam", PayBridge.getInstance().getAppVersion(appContext));

        rpcService.bindChannel(params, rpcCallback);
    }

    /**
     * 身份验证
     * @param channelId 渠道Id
     * @param productLine 产品线
     * @param opType 1:作为 open_id 传递, 2:作为 auth_code 传递, 3:作为 open_key 传递
     * @param openKey 按 opType 传递的值
     */
    public void verifyIdentity(int channelId, int productLine, int opType, String openKey, RpcService.RpcCallback<IdentityModel> rpcCallback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayBridge.getInstance().getSignature(appContext));
        params.put("channel_id", String.valueOf(channelId));
        params.put("unifiedProductId", String.valueOf(productLine));
        params.put("op_type", String.valueOf(opType));
        // Only opType 1 to 3 attach openKey, each under its own field name; for example opType 2
        // with openKey "x" sends auth_code=x. Any other value still sends op_type but no key
        // field.
        switch (opType) {
            case 1:
                params.put("open_id", openKey);
                break;
            case 2:
                params.put("auth_code", openKey);
                break;
            case 3:
                params.put("open_key", openKey);
                break;
            default:
        }
        params.put("publicParam", PayBridge.getInstance().getAppVersion(appContext));

        rpcService.verifyIdentity(params, rpcCallback);
    }

    /**
     * 获取代扣渠道列表
     * @param productLine 产品线
     */
    public void getWithholdChannelList(int productLine, RpcService.RpcCallback<SignChannelModel> rpcCallback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayBridge.getInstance().getSignature(appContext));
        params.put("unifiedProductId", String.valueOf(productLine));
        params = PayBridge.getInstance().decorateParams(params, appContext);

        rpcService.fetchWithholdChannelList(params, rpcCallback);
    }

    /**
     * 获取充值渠道列表
     */
    public void getRechargeChannelList(int appVersion, RpcService.RpcCallback<RechargeChannelModel> rpcCallback) {

        // Sends only the token and whatever fields decorateParams adds.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayBridge.getInstance().getSignature(appContext));
        params = PayBridge.getInstance().decorateParams(params, appContext);

        rpcService.fetchRechargeChannelList(params, rpcCallback);
    }

    /**
     * 充值
     * @param cardType 卡类型
     * @param amount 充值金额
     */
    public void recharge(int cardType, int amount, int channelId, RpcService.RpcCallback<RechargeModel> rpcCallback) {

        // Numbers go as decimal strings, for example amount 500 becomes "500"; amount is not
        // converted here, so its unit is whatever the caller passes.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayBridge.getInstance().getSignature(appContext));
        params.put("card_type", String.valueOf(cardType));
        params.put("amount", String.valueOf(amount));
        params.put("channel_id", String.valueOf(channelId));
        params.put("card_recharge_source", 2);
        params = PayBridge.getInstance().decorateParams(params, appContext);

        rpcService.submitRecharge(params, rpcCallback);
    }

    /**
     * 查询充值结果
     * @param orderId 订单Id
     * @param pollingCount 查询次数
     */
    public void queryRechargeResult(String orderId, int pollingCount, int channelId, RpcService.RpcCallback<RechargeQueryModel> rpcCallback) {

        // Each poll is a separate call and pollingCount is sent as given, so counting attempts and
        // deciding when to stop is the caller's job.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayBridge.getInstance().getSignature(appContext));
        params.put("polling_count", String.valueOf(pollingCount));
        params.put("order_id", orderId);
        params.put("channel_id", channelId);
        params = PayBridge.getInstance().decorateParams(params, appContext);

        rpcService.queryRechargeResult(params, rpcCallback);
    }


    /**
     * Every endpoint is a POST under baseUrl whose reply Gson decodes into the callback's model,
     * with the callback tagged to run on ThreadType.MAIN. The bind and verify calls use the
     * URL-encoded form serializer with body fields only; the others use FormSerializerFactory and
     * mark the map as both body and query parameters.
     */
    public interface PayRpcService extends RpcService {

        @Post
        @Deserialization(value = GsonConverterFactory.class)
        @Path(value = "passenger/pay/channel/list")
        @Serialization(value = FormSerializerFactory.class)
        Object fetchChannelList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params,
                                         @TargetThread(value = ThreadType.MAIN)RpcCallback<ChannelModel> callback);

        @Post
        @Deserialization(value = GsonConverterFactory.class)
        @Path(value = "passenger/pay/channel/bind")
        @Serialization(value = FormUrlEncodedSerializerFactory.class)
        Object bindChannel(@BodyParameter(value = "") Map<String, Object> params,
                                    @TargetThread(value = ThreadType.MAIN)RpcCallback<ChannelLinkModel> callback);

        @Post
        @Deserialization(value = GsonConverterFactory.class)
        @Path(value = "passenger/pay/channel/identity/verify")
        @Serialization(value = FormUrlEncodedSerializerFactory.class)
        Object verifyIdentity(@BodyParameter(value = "") Map<String, Object> params,
                                       @TargetThread(value = ThreadType.MAIN)RpcCallback<IdentityModel> callback);

        @Post
        @Deserialization(value = GsonConverterFactory.class)
        @Path(value = "passenger/pay/withhold/channel/list")
        @Serialization(value = FormSerializerFactory.class)
        Object fetchWithholdChannelList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params,
                                         @TargetThread(value = ThreadType.MAIN)RpcCallback<SignChannelModel> callback);

        @Post
        @Deserialization(value = GsonConverterFactory.class)
        @Path(value = "passenger/recharge/channel/list")
        @Serialization(value = FormSerializerFactory.class)
        Object fetchRechargeChannelList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params,
                                        @TargetThread(value = ThreadType.MAIN)RpcCallback<RechargeChannelModel> callback);

        @Post
        @Deserialization(value = GsonConverterFactory.class)
        @Path(value = "external/card/recharge")
        @Serialization(value = FormSerializerFactory.class)
        Object submitRecharge(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params,
                                        @TargetThread(value = ThreadType.MAIN)RpcCallback<RechargeModel> callback);

        @Post
        @Deserialization(value = GsonConverterFactory.class)
        @Path(value = "external/card/recharge/result/query")
        @Serialization(value = FormSerializerFactory.class)
        Object queryRechargeResult(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params,
                                  @TargetThread(value = ThreadType.MAIN)RpcCallback<RechargeQueryModel> callback);

    }

}
