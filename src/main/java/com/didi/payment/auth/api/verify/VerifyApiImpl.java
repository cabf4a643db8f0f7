/*
 * Builds parameter maps for the payment verification endpoints and sends them through a
 * VerifyService proxy that the constructor creates once per instance. Every request adds the token
 * read through PayBaseParamUtil. The channel-list request merges its fields into the common base
 * parameters. The bind and identity requests nest those base parameters under publicParam instead.
 * Base parameters pass through removeSpecialExtraCommParam first, so lat, lng, city_id and suuid
 * are stripped, and only the bind request puts suuid back. Results reach the caller through the
 * supplied RpcService callback.
 */
package com.didi.payment.auth.api.verify;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.common.Constant;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyApiImpl implements IVerifyApi {

    private static final String SERVER_URL = "https://pay.payment.example";
    private static final String SERVER_PATH = "/web_wallet/passenger/pay";

    public static final String KEY_PRODUCT_ID = "unifiedProductId";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_APP_SOURCE = "appSource";
    public static final String KEY_BUSINESS_CHANNEL_LIST = "businessChannelList";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PUBLIC_PARAM = "publicParam";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_OP_TYPE = "op_type";
    public static final String KEY_AUTH_CODE = "auth_code";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_OPEN_KEY = "open_key";

    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";
    public static final String CITY_ID = "city_id";
    public static final String SUUID = "suuid";



    /**
     * Values accepted for opType in requestIdentityVerify; each one selects the request key that
     * carries opValue.
     */
    public static final int OP_TYPE_OPEN_ID = 1;
    public static final int OP_TYPE_AUTH_CODE = 2;
    public static final int OP_TYPE_OPEN_KEY = 3;

    private Context mContext;
    private VerifyService mService;

    public VerifyApiImpl(Context context) {
        mContext = context;
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        // The proxy is bound to host plus path, so every service method posts under that base
        // address.
        mService = rpcServiceFactory.newRpcService(VerifyService.class, SERVER_URL + SERVER_PATH);
    }

    /**
     * The shared HTTP parameters arrive without the location and suuid entries; a null map from
     * the util comes back unchanged.
     */
    private HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> baseParamHashMap = PayBaseParamUtil.getHttpBaseParams(mContext);
        removeSpecialExtraCommParam(baseParamHashMap);
        return baseParamHashMap;
    }

    @Override
    public void requestChannelList(RpcService.Callback<VerifyBean> callback) {
        requestChannelList(null,  0, false, 0, callback);
    }

    @Override
    public void requestChannelList(String appSource, int productLine, boolean isSupportCash, int estimatePrice,
                                   RpcService.Callback<VerifyBean> callback) {
        // Unlike the other requests, extra fields go straight into the base map rather than under
        // publicParam.
        HashMap<String, Object> params = getBaseParams();

        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(mContext, KEY_TOKEN));
        if (!TextUtils.isEmpty(appSource)) {
            params.put(KEY_APP_SOURCE, appSource);
        }
        params.put(KEY_PRODUCT_ID, String.valueOf(productLine));

        // With cash support, params carries a JSON string listing only the cash channel, e.g.
        // {"businessChannelList":[153]}, and price goes in as an int. If JSON building throws,
        // neither field is added and the request is still sent.
        if(isSupportCash){
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(Constant.CHANNEL_CASH);
                jsonObject.put(KEY_BUSINESS_CHANNEL_LIST, jsonArray);
                params.put(KEY_PARAMS, jsonObject.toString());
                params.put(KEY_PRICE, estimatePrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mService.getChannelList(params, callback);
    }

    @Override
    public void requestChannelBindUrl(int channelId, RpcService.Callback<BindUrlBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(mContext, KEY_TOKEN));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));

        // Base parameters are fetched fresh. Only here is suuid added back after being stripped;
        // if the map were null, publicParam would be null.
        HashMap<String, Object> baseParams = getBaseParams();
        if (baseParams != null) {
            baseParams.put(SUUID, PayBaseParamUtil.getParam(mContext, SUUID));
        }
        params.put(KEY_PUBLIC_PARAM, baseParams);
        mService.bindChannel(params, callback);

    }

    @Override
    public void requestIdentityVerify(int channelId, int productLine, int opType, String opValue, RpcService.Callback<IdentityBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(mContext, KEY_TOKEN));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));
        params.put(KEY_PRODUCT_ID, String.valueOf(productLine));

        // An empty key marks an unknown opType, so neither op_type nor opValue is sent. For
        // example, opType 2 sends op_type "2" and auth_code = opValue.
        String keyOpValue = "";
        switch (opType) {
            case OP_TYPE_OPEN_ID:
                keyOpValue = KEY_OPEN_ID;
                break;
            case OP_TYPE_AUTH_CODE:
                keyOpValue = KEY_AUTH_CODE;
                break;
            case OP_TYPE_OPEN_KEY:
                keyOpValue = KEY_OPEN_KEY;
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(keyOpValue)) {
            params.put(KEY_OP_TYPE, String.valueOf(opType));
            params.put(keyOpValue, opValue);
        }
        params.put(KEY_PUBLIC_PARAM, getBaseParams());
        mService.verifyIdentity(params, callback);

    }

    /**
     * Same payload as the opType variant but without op fields, and it is sent to
     * verifyIdentityV2.
     */
    @Override
    public void requestIdentityVerify(int channelId, int productLine, RpcService.Callback<IdentityBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(mContext, KEY_TOKEN));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));
        params.put(KEY_PRODUCT_ID, String.valueOf(productLine));
        params.put(KEY_PUBLIC_PARAM, getBaseParams());
        mService.verifyIdentityV2(params, callback);
    }

    /**
     * Modifies the given map in place. A null map is ignored, and keys that are absent are
     * skipped.
     */
    public static void removeSpecialExtraCommParam(HashMap<String, Object> baseParamHashMap) {
        if(baseParamHashMap!=null){
            if(baseParamHashMap.containsKey(LATITUDE)){
                baseParamHashMap.remove(LATITUDE);
            }
            if(baseParamHashMap.containsKey(LONGITUDE)){
                baseParamHashMap.remove(LONGITUDE);
            }
            if(baseParamHashMap.containsKey(CITY_ID)){
                baseParamHashMap.remove(CITY_ID);
            }
            if(baseParamHashMap.containsKey(SUUID)){
                baseParamHashMap.remove(SUUID);
            }

        }
    }

}
