/*
 * Provides the shared code that turns RPC JSON replies into pay response objects and reports
 * failed requests to the Raven tracking SDK. Subclasses set mContext, build mFactory and their
 * service in createFactory, and then pass one of the getRpcCallback variants to each service call.
 * The verification variant builds a DidipayVerifyBaseResponse by hand and answers a
 * VerifyPwdCallback. The typed variant parses the whole reply with Gson and answers a
 * DidipayResponseListener. Transport failures go through trackException, which SM4-encrypts the
 * request parameters before they are reported.
 */
package com.didi.didipay.pay.net;

import android.content.Context;

import com.didi.didipay.R;
import com.didi.didipay.pay.net.listener.DidipayResponseListener;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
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

public abstract class DidipayHttpBaseManger {

    /**
     * Shared instance used here only to serialise request parameters for error reports;
     * handleRpcResponse makes its own instance for each reply.
     */
    protected static final Gson GSON = new Gson();

    /**
     * Must be set before any transport failure reaches handleRpcFailure, because the network-error
     * message is read from its resources.
     */
    protected Context mContext;

    protected RpcServiceFactory mFactory;

    /**
     * Subclasses create mFactory and their RPC service here.
     */
    protected abstract <T extends RpcService> void createFactory();

    /**
     * On a JSON reply it copies errno, errmsg and data, records the request on track, and then
     * calls onSuccess or onFailure according to isSuccess. On an IOException it reports the
     * exception and calls onFailure with -1. When callback is null nothing happens at all, not
     * even tracking.
     */
    protected RpcService.Callback<JSONObject> getRpcCallback(final String url, final Map<String, Object> params, final VerifyPwdCallback callback, final RavenRequestTrack track) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                if (callback != null) {
                    DidipayVerifyBaseResponse response = new DidipayVerifyBaseResponse();
                    // optInt gives 0 and optString an empty string for a missing key, so a reply
                    // without errno is read as errno 0.
                    response.errno = o.optInt("errno");
                    response.errmsg = o.optString("errmsg");
                    response.data = o.optJSONObject("data");

                    RavenUtils.trackRequest(track, response);

                    if (response.isSuccess()) {
                        callback.onSuccess(response);
                    } else {
                        // The caller is answered before the error report is sent.
                        callback.onFailure(response.errno, response.errmsg);
                        RavenUtils.trackRequestError(url, params, response.errno, response);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    trackException(url, params, e);
                    callback.onFailure(-1, "网络请求失败");
                }
            }

        };
    }

    /**
     * Success replies are parsed into responseClass. On IOException a blank response is built only
     * for DidipayPayInfoResponse or DidipayResultInfoResponse; for any other class baseResp stays
     * null, and handleRpcFailure then reports the exception without notifying the listener.
     */
    protected RpcService.Callback<JSONObject> getRpcCallback(final String url, final Map<String, Object> params, final DidipayResponseListener listener, final Class responseClass) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                DidipayHttpBaseManger.this.handleRpcResponse(url, params, o, listener, responseClass);
            }

            @Override
            public void onFailure(IOException e) {
                DidipayBaseResponse baseResp = null;
                // Names are compared as strings, so only these exact classes match and their
                // subclasses do not.
                if (responseClass.getName().equals(DidipayPayInfoResponse.class.getName())) {
                    baseResp = new DidipayPayInfoResponse();
                }

                if (responseClass.getName().equals(DidipayResultInfoResponse.class.getName())) {
                    baseResp = new DidipayResultInfoResponse();
                }

                handleRpcFailure(url, params, listener, e, baseResp);
            }
        };
    }

    /**
     * 处理请求结果
     */
    private void handleRpcResponse(final String url, final Map<String, Object> params, final JSONObject o, final DidipayResponseListener listener, final Class responseClass) {
        // The reply goes through its string form so Gson can map it onto responseClass. This parse
        // happens even when listener is null, but the listener call and the error report do not.
        DidipayBaseResponse baseResp = (DidipayBaseResponse) new Gson().fromJson(o.toString(), responseClass);
        if (listener != null) {
            if (baseResp.isSuccess()) {
                listener.onSuccess(baseResp);
            } else {
                listener.onFail(baseResp);
                // Reported after the listener has run, using the parsed error_code.
                RavenUtils.trackRequestError(url, params, baseResp.error_code, baseResp);
            }
        }
    }

    /**
     * 请求失败
     */
    private <T extends DidipayBaseResponse> void handleRpcFailure(final String url, final Map<String, Object> params, final DidipayResponseListener listener, final Exception e, final T resp) {
        // The exception is reported even when listener or resp is null.
        trackException(url, params, e);
        if (listener != null && resp != null) {
            // -1 marks a transport failure, the same errno the verification callback uses.
            resp.error_code = -1;
            resp.error_msg = mContext.getResources().getString(R.string.didipay_net_error);
            listener.onError(resp);
        }
    }

    /**
     * 上报接口请求异常
     */
    protected void trackException(final String url, final Map<String, Object> params, final Exception e) {
        // The Raven extra map carries the request URL, the parameters as SM4-encrypted JSON under
        // the key req, and the type networkError.
        Map<String, Object> extra = new HashMap<>();
        //加密sm4
        Map<String, String> req = new HashMap<>();
        String data = GSON.toJson(params);
        req.put("req", DidipaySMUtils.encryptSm4(data));
        extra.put("r_url", url);
        extra.put("r_params", req);
        extra.put("r_type", "networkError");
        RavenSdk.getInstance().trackError(DidipayConfig.RAVEN_APP_ID, url, e, extra);
    }

    /**
     * 上报 RpcService 初始化异常
     */
    protected void trackInitServiceError(final String methodName, final Object params, final String token, final String url) {
        // Reports a request that found no RPC service. Unlike trackException, no exception is
        // passed, and a null token is sent as null rather than encrypted.
        Map<String, Object> extra = new HashMap<>();
        // The parameters and token are SM4-encrypted, as in trackException.
        extra.put("r_params", DidipaySMUtils.encryptSm4(GSON.toJson(params)));
        extra.put("r_method_name", methodName);
        extra.put("r_token", token == null ? null : DidipaySMUtils.encryptSm4(token));
        extra.put("r_type", "rpcServiceInitError");
        RavenSdk.getInstance().trackError(DidipayConfig.RAVEN_APP_ID, url, extra);
    }

    // 自定义的带埋点的 NetListener
    protected static class DidipayResponseListenerWithTrack<T extends DidipayBaseResponse> implements DidipayResponseListener<T> {

        /**
         * Request record made before the call; when it is null, successes are not tracked.
         */
        RavenRequestTrack track;
        DidipayResponseListener<T> listener;

        public DidipayResponseListenerWithTrack(RavenRequestTrack track, DidipayResponseListener<T> listener) {
            this.track = track;
            this.listener = listener;
        }

        @Override
        public void onSuccess(T response) {
            // Only successes are recorded on the track here. Fail replies are reported by
            // handleRpcResponse and transport errors by handleRpcFailure.
            if (track != null)
                RavenUtils.trackRequest(track, response);

            if (listener != null) {
                listener.onSuccess(response);
            }
        }

        @Override
        public void onError(T response) {
            if (listener != null) {
                listener.onError(response);
            }
        }

        @Override
        public void onFail(T response) {
            if (listener != null) {
                listener.onFail(response);
            }
        }
    }

    /**
     * 验证支付密码回调 (the same answer as NetCallbacks.Callback, which DidipayVerifyHttpManager takes)
     */
    public interface VerifyPwdCallback extends NetCallbacks.Callback {
        /**
         * Receives the reply built from errno, errmsg and data when its isSuccess is true.
         */
        void onSuccess(DidipayVerifyBaseResponse verifyResponse);

        /**
         * Gets -1 and a fixed message on a transport failure; otherwise it gets the server's errno
         * and errmsg.
         */
        void onFailure(int errno, String errmsg);
    }
}
