/*
 * Builds the parameter maps for the three international withhold calls (sign, cancel, status
 * query) and hands each one to the RPC service with the caller's callback, so replies reach the
 * caller directly. Every call starts from a fresh map from commonParams and then adds its own
 * fields, so nothing carries over between requests. The RPC service and its host are fixed when
 * the object is built, but the session values are read again on each call.
 */
package com.didi.payment.paymethod.server.global;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didi.payment.paymethod.server.global.state.SignPollingRequest;
import com.didi.payment.paymethod.server.global.state.SignRequest;
import com.didi.payment.paymethod.server.global.state.StateHolder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

/**
 * The international withhold endpoints: each request carries the session's common parameters
 * (token, suuid, sig, appversion and the trip city) and its own fields, and goes to the
 * GlobalWithholdApi service made at construction.
 */
public class GlobalSignRemoteApiImpl implements GlobalSignRemoteApi {

    private final GlobalWithholdApi service;
    private final Context context;

    public GlobalSignRemoteApiImpl(Context context) {
        this.context = context;
        // The roaming host is the base URL of every request; when it is empty, the fallback below
        // is used.
        String baseUrl = RoamingUtil.getRomaingHost(context);
        if (TextUtils.isEmpty(baseUrl)) {
            // Same fallback host as the domestic withhold service.
            baseUrl = "https://wallet.example";
        }
        service = new RpcServiceFactory(context).newRpcService(GlobalWithholdApi.class, baseUrl);
    }

    /**
     * A new map is built on each call and filled at call time, so a token that changed since
     * construction is the one sent. A key missing from the common params is stored as null, which
     * HashMap accepts.
     */
    private HashMap<String, Object> commonParams() {
        HashMap<String, Object> common = PayParamUtils.getCommonParams(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("fcityid", PayParamUtils.getParam(context, "trip_city_id"));
        params.put("token", common.get("token"));
        params.put("suuid", common.get("suuid"));
        params.put("sig", common.get("sig"));
        params.put("appversion", common.get("appversion"));
        return params;
    }

    @Override
    public void sign(SignRequest request, RpcService.Callback<SignResultResp> callback) {
        // The endpoint fields go in after the common ones; no key is shared, so none overwrites
        // another.
        HashMap<String, Object> params = commonParams();
        params.put("bind_type", request.bindType);
        params.put("channel_code", request.channelCode);
        service.withholdSign(params, callback);
    }

    /**
     * The holder's code is the channel whose agreement is cancelled.
     */
    @Override
    public void cancelSign(StateHolder stateHolder, RpcService.Callback<SignCancelResp> callback) {
        HashMap<String, Object> params = commonParams();
        params.put("channel_code", stateHolder.code);
        service.withholdCancel(params, callback);
    }

    @Override
    public void pollSignStatus(SignPollingRequest request, RpcService.Callback<SignPollingQueryResp> callback) {
        HashMap<String, Object> params = commonParams();
        params.put("channel_code", request.channelCode);
        params.put("query_type", request.queryType);
        service.withholdPollingQuery(params, callback);
    }
}
