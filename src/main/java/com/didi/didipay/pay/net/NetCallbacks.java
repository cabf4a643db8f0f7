/*
 * Builds the RPC callbacks that subclasses hand to their service calls, and sends error reports to
 * the tracking SDK. A server reply is mapped field by field into a response, tracked, and routed
 * to the caller's success or failure method by its errno. A transport failure is reported and
 * surfaced with code -1. Request parameters and tokens are serialized with the shared Gson and
 * SM4-encrypted before they enter any report.
 */
package com.didi.didipay.pay.net;

import android.content.Context;

import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the password and verification requests: turns the server's JSON answer
 * (errno/errmsg/data) into a DidipayVerifyBaseResponse for the caller's Callback, and reports
 * failed requests.
 */
public abstract class NetCallbacks {
    protected static final Gson GSON = new Gson();

    /**
     * Static, so one factory is shared by every subclass and every instance.
     */
    protected static RpcServiceFactory rpcServiceFactory;

    protected Context context;

    public interface Callback {
        void onSuccess(DidipayVerifyBaseResponse response);

        void onFailure(int code, String msg);
    }

    protected abstract <T extends RpcService> void initRpcService();

    protected RpcService.Callback<JSONObject> createRpcCallback(final String url, final Map<String, Object> params,
                                                final Callback callback, final RavenRequestTrack track) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                // Without a caller callback the reply is dropped before parsing, so it is not
                // tracked either.
                if (callback == null) {
                    return;
                }
                DidipayVerifyBaseResponse response = new DidipayVerifyBaseResponse();
                // optInt yields 0 when errno is absent or not a number, so a reply without errno
                // counts as success.
                response.errno = o.optInt("errno");
                response.errmsg = o.optString("errmsg");
                response.data = o.optJSONObject("data");
                RavenUtils.trackRequest(track, response);
                if (response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
                    // The failure is reported after the caller has already been told, so a
                    // throwing callback would skip the report.
                    callback.onFailure(response.errno, response.errmsg);
                    RavenUtils.trackRequestError(url, params, response.errno, response);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    // A transport failure is tracked only when a callback exists, and it always
                    // reaches the caller as code -1 with a fixed message.
                    trackException(url, params, e);
                    callback.onFailure(-1, "网络请求失败");
                }
            }
        };
    }

    /**
     * Reports a failed request; the parameters go into the report SM4-encrypted.
     */
    protected void trackException(String url, Map<String, Object> params, Exception e) {
        Map<String, Object> extra = new HashMap<>();
        Map<String, String> req = new HashMap<>();
        // The encrypted parameters sit one level down, under key req of the r_params map.
        req.put("req", DidipaySMUtils.encryptSm4(GSON.toJson(params)));
        extra.put("r_url", url);
        extra.put("r_params", req);
        extra.put("r_type", "networkError");
        RavenSdk.getInstance().trackError(DidipayConfig.RAVEN_APP_ID, url, e, extra);
    }

    /**
     * Reports a request that found no RPC service to go through.
     */
    protected void reportNullRpcService(String methodName, Object params, String token, String url) {
        Map<String, Object> extra = new HashMap<>();
        // Here r_params holds the encrypted text directly, with no req wrapper; a null token stays
        // null rather than being encrypted.
        extra.put("r_params", DidipaySMUtils.encryptSm4(GSON.toJson(params)));
        extra.put("r_method_name", methodName);
        extra.put("r_token", token == null ? null : DidipaySMUtils.encryptSm4(token));
        extra.put("r_type", "rpcServiceInitError");
        RavenSdk.getInstance().trackError(DidipayConfig.RAVEN_APP_ID, url, extra);
    }
}
