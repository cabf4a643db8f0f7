/*
 * A lazily created singleton that turns typed arguments into parameter maps and sends them as POST
 * requests to payment endpoints under BASE_URL. It goes through an RPC service interface whose
 * callbacks are marked to run on the main thread. Every request carries the user token read
 * through a static application context. Common parameters are added in one of two ways: merged
 * into the map by addCommonParam, or nested as a JSON string under publicParam for the identity
 * and bind endpoints. Callers must set the context before getInstance first builds the store,
 * because the RPC factory is created from that context.
 */
package com.didi.sdk.pay.cashier.store;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.model.RechargeModel;
import com.didi.sdk.pay.cashier.model.RechargeQueryModel;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didi.sdk.pay.cashier.model.SignStatusModel;
import com.didi.sdk.pay.cashier.presenter.VerifyDialogPresenter;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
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

@Deprecated
public class VerifyStore {

    /**
     * Each op type decides which key in fetchIdentity carries the value, and it is also sent as
     * op_type.
     */
    public static final int OP_TYPE_OPEN_ID = 1;
    public static final int OP_TYPE_AUTH_CODE = 2;
    public static final int OP_TYPE_OPEN_KEY = 3;

    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_AUTH_CODE = "auth_code";
    public static final String KEY_OP_TYPE = "op_type";
    public static final String KEY_PUBLIC_PARAM = "publicParam";
    public static final String KEY_OPEN_KEY = "open_key";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_PRODUCT_ID = "unifiedProductId";
    public static final String KEY_VERIFY_PARAMS = "params";

    public static final String ORDER_ID = "order_id";
    public static final String AMOUNT = "amount";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CARD_TYPE = "card_type";
    public static final String POLLING_COUNT = "polling_count";
    public static final String SOURCE = "card_recharge_source";

    /**
     * Read once, when the singleton's service is first created; changing it afterwards does not
     * affect the existing service.
     */
    public static String BASE_URL = "https://pay.example/web_wallet/";
    private static Context mContext = null;
    private static VerifyStore sInstance = null;

    /**
     * Both fields are set during the first getInstance call, from whatever mContext holds then.
     * Later setContext calls only change which context the fetch methods use for token and
     * common-parameter lookups.
     */
    private final RpcServiceFactory mFactory = PayRpcServiceFactory.getRpcServiceFactory(mContext);
    private final VerifyService mService = mFactory.newRpcService(VerifyService.class, BASE_URL);

    /**
     * The channel, sign and recharge endpoints use the Gson serializer and mark the map as both
     * body and query parameters. The identity and bind endpoints send it form-encoded as the body
     * only.
     */
    public interface VerifyService extends RpcService {
        @Post
        @Path("passenger/pay/channel/list")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object fetchChannels(@BodyParameter("") @QueryParameter("") final Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) final Callback<ChannelModel> callback);

        @Post
        @Path("passenger/recharge/channel/list")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object fetchRechargeChannels(@BodyParameter("") @QueryParameter("") final Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) final Callback<RechargeChannelModel> callback);

        @Post
        @Path("external/card/recharge")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object recharge(@BodyParameter("") @QueryParameter("") final Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) final Callback<RechargeModel> callback);

        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("external/card/recharge/result/query")
        @Serialization(GsonSerializer.class)
        Object fetchRechargeResult(@BodyParameter("") @QueryParameter("") final Map<String, Object> params,
                                   @TargetThread(ThreadType.MAIN) final Callback<RechargeQueryModel> callback);

        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/pay/withhold/channel/list")
        @Serialization(GsonSerializer.class)
        Object fetchSignChannels(@BodyParameter("") @QueryParameter("") final Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) final Callback<SignChannelModel> callback);

        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/pay/withhold/sign/info")
        @Serialization(GsonSerializer.class)
        Object fetchSignStatus(@BodyParameter("") @QueryParameter("") final Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) final Callback<SignStatusModel> callback);

        @Post
        @Path("passenger/pay/channel/identity/verify")
        @Deserialization(GsonDeserializer.class)
        @Serialization(FormSerializer.class)
        Object fetchIdentity(@BodyParameter("") final Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) final Callback<IdentityModel> callback);

        @Post
        @Path("passenger/pay/channel/bind")
        @Deserialization(GsonDeserializer.class)
        @Serialization(FormSerializer.class)
        Object fetchBindLink(@BodyParameter("") final Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) final Callback<ChannelLinkModel> callback);

    }

    /**
     * Keeps the application context instead of the caller's activity so that the static field does
     * not hold the activity; context must not be null.
     */
    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized VerifyStore getInstance() {
        if (sInstance == null) {
            sInstance = new VerifyStore();
        }
        return sInstance;
    }

    private VerifyStore() {

    }

    /**
     * With includeCash set, params also gets "params" set to {"businessChannelList":[153]} as a
     * string. A JSONException there is printed, and the request goes out without that key.
     */
    public void fetchChannels(int productLine, boolean includeCash, RpcService.Callback<ChannelModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_PRODUCT_ID, String.valueOf(productLine));
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        // addCommonParam returns the map to send, so the local variable is replaced rather than
        // changed in place.
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);

        if (includeCash) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(VerifyDialogPresenter.CHANNEL_CASH);
                jsonObject.put("businessChannelList", array);
                params.put(KEY_VERIFY_PARAMS, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        mService.fetchChannels(params, callback);
    }

    /**
     * Unlike fetchChannels, the common parameters are nested as one JSON string under publicParam.
     */
    public void fetchLink(int channelId, RpcService.Callback<ChannelLinkModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));
        params.put(KEY_PUBLIC_PARAM, PayCommonParamsUtil.getInstance().createCommonParamJson(mContext));

        mService.fetchBindLink(params, callback);
    }

    /**
     * The value is stored under open_id, auth_code or open_key depending on opType. Any other
     * opType, such as the -1 sent by the presenter for unknown channels, adds no value key at all.
     */
    public void fetchIdentity(int channelId, int productLine, int opType, String opValue,
                              RpcService.Callback<IdentityModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));
        params.put(KEY_PRODUCT_ID, String.valueOf(productLine));
        params.put(KEY_OP_TYPE, String.valueOf(opType));
        switch (opType) {
            case OP_TYPE_OPEN_ID:
                params.put(KEY_OPEN_ID, opValue);
                break;
            case OP_TYPE_AUTH_CODE:
                params.put(KEY_AUTH_CODE, opValue);
                break;
            case OP_TYPE_OPEN_KEY:
                params.put(KEY_OPEN_KEY, opValue);
                break;
        }
        params.put(KEY_PUBLIC_PARAM, PayCommonParamsUtil.getInstance().createCommonParamJson(mContext));

        mService.fetchIdentity(params, callback);
    }

    /**
     * Built the same way as fetchChannels but without the cash option.
     */
    public void fetchSignChannels(int productLine, RpcService.Callback<SignChannelModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_PRODUCT_ID, String.valueOf(productLine));
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);

        mService.fetchSignChannels(params, callback);
    }

    public void fetchRechargeChannels(int productLine, RpcService.Callback<RechargeChannelModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);

        mService.fetchRechargeChannels(params, callback);
    }

    /**
     * Amount, card type and channel go in as strings; the source key is set to the integer 2.
     */
    public void recharge(int cardType, int amount, int channelId, RpcService.Callback<RechargeModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(CARD_TYPE, String.valueOf(cardType));
        params.put(AMOUNT, String.valueOf(amount));
        params.put(CHANNEL_ID, String.valueOf(channelId));
        params.put(SOURCE, 2);
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);

        mService.recharge(params, callback);
    }

    /**
     * polling_count and order_id go in as strings, while channel_id is added as an Integer, before
     * the common parameters are merged.
     */
    public void fetchRechargeResult(String orderId, int pollingCount, int channelId,
                                    RpcService.Callback<RechargeQueryModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(POLLING_COUNT, String.valueOf(pollingCount));
        params.put(ORDER_ID, orderId);
        params.put(CHANNEL_ID, channelId);
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);

        mService.fetchRechargeResult(params, callback);
    }

}
