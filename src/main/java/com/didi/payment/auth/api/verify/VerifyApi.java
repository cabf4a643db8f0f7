/*
 * Builds and sends the verification channel requests. Each public method assembles a parameter map
 * from the context's stored token and public parameters, then passes it to the single RPC service
 * made in the constructor, which reports the result to the caller's callback. createBaseParams
 * strips lat, lng, city_id and suuid from the public parameters before use. getChannelList sends
 * them at the top level, while the bind and identity calls nest them under "publicParam".
 */
package com.didi.payment.auth.api.verify;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.base.utils.PayParamUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyApi implements IVerifyApi {
    private Context context;
    private VerifyService service;

    /**
     * 创建验证接口服务
     */
    public VerifyApi(Context paymentContext) {
        // The context is kept so every request can look up the token and public parameters at call
        // time.
        context = paymentContext;
        RpcServiceFactory paymentRpcFactory = new RpcServiceFactory(paymentContext);
        // One RPC proxy serves every request, and VerifyService declares the path, serializer and
        // deserializer for each call.
        service = paymentRpcFactory.newRpcService(VerifyService.class, "https://pay.wallet.example/web_wallet/passenger/pay");
    }

    /**
     * 创建基本参数
     */
    private HashMap<String, Object> createBaseParams() {
        // Public parameters are fetched fresh on each call, so any change in the context shows up
        // in the next request.
        HashMap<String, Object> basicParams = PayParamUtils.getPublicParams(context);
        // Removing these keys here means none of them reach the server through the base map unless
        // a caller adds one back.
        stripLocationParams(basicParams);
        return basicParams;
    }

    @Override
    public void getChannelList(String appSource, int pid, boolean singleChannel, int price, RpcService.RpcCallback<VerifyBean> callback) {
        HashMap<String, Object> requestParams = createBaseParams();
        requestParams.put("token", PayParamUtils.getParam(context, "token"));
        if (!TextUtils.isEmpty(appSource)) {
            requestParams.put("appSource", appSource);
        }
        requestParams.put("unifiedProductId", String.valueOf(pid));
        // Only a single-channel request carries "params" and "price"; "params" is a JSON string
        // such as {"businessChannelList":[153]}. If building the JSON throws, the request is still
        // sent, but without both fields.
        if (singleChannel) {
            try {
                JSONObject paramsJson = new JSONObject();
                JSONArray channelArray = new JSONArray();
                channelArray.put(153);
                paramsJson.put("businessChannelList", channelArray);
                requestParams.put("params", paramsJson.toString());
                requestParams.put("price", price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        service.getChannelList(requestParams, callback);
    }

    @Override
    public void bindChannel(int channelId, RpcService.RpcCallback<BindUrlBean> callback) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", PayParamUtils.getParam(context, "token"));
        requestParams.put("channel_id", String.valueOf(channelId));
        // suuid is put back only inside the nested publicParam map for binding, after
        // createBaseParams has stripped it.
        HashMap<String, Object> publicParams = createBaseParams();
        if (publicParams != null) {
            publicParams.put("suuid", PayParamUtils.getParam(context, "suuid"));
        }
        requestParams.put("publicParam", publicParams);
        service.bindChannel(requestParams, callback);
    }

    @Override
    public void verifyIdentity(int channelId, int pid, int opType, String token, RpcService.RpcCallback<IdentityBean> callback) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", PayParamUtils.getParam(context, "token"));
        requestParams.put("channel_id", String.valueOf(channelId));
        requestParams.put("unifiedProductId", String.valueOf(pid));
        // opType picks the key that carries the token argument: 1 gives open_id, 2 gives auth_code
        // and 3 gives open_key. For example, opType 2 sends op_type "2" and auth_code=token. Any
        // other value leaves the key empty, so neither op_type nor the token argument is sent.
        String paramKey = "";
        switch (opType) {
            case 1:
                paramKey = "open_id";
                break;
            case 2:
                paramKey = "auth_code";
                break;
            case 3:
                paramKey = "open_key";
                break;
        }
        if (!TextUtils.isEmpty(paramKey)) {
            requestParams.put("op_type", String.valueOf(opType));
            requestParams.put(paramKey, token);
        }
        requestParams.put("publicParam", createBaseParams());
        service.verifyIdentity(requestParams, callback);
    }

    @Override
    public void verifyIdentityV2(int channelId, int pid, RpcService.RpcCallback<IdentityBean> callback) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", PayParamUtils.getParam(context, "token"));
        requestParams.put("channel_id", String.valueOf(channelId));
        requestParams.put("unifiedProductId", String.valueOf(pid));
        // Sends the same fields as verifyIdentity but without op_type or a caller-supplied token.
        requestParams.put("publicParam", createBaseParams());
        service.verifyIdentityV2(requestParams, callback);
    }


    /**
     * 移除位置及 suuid 参数
     */
    public static void stripLocationParams(HashMap<String, Object> params) {
        // Changes the map in place; a null map is ignored and absent keys are skipped.
        if (params != null) {
            if (params.containsKey("lat")) {
                params.remove("lat");
            }
            if (params.containsKey("lng")) {
                params.remove("lng");
            }
            if (params.containsKey("city_id")) {
                params.remove("city_id");
            }
            if (params.containsKey("suuid")) {
                params.remove("suuid");
            }
        }
    }

}
