/*
 * Sends an authentication request through the foundation RPC layer and relays the outcome to an
 * AbsHttpCallback. requestAuth builds an RPC service for AuthApi against the host HttpUtils
 * resolves for the auth key. It sends the same parameter map twice, once as query parameters
 * derived from its JSON form and once as the JSON body, then routes success and failure through
 * HttpUtils' callback switch methods.
 */
package com.didichuxing.diface.biz.preguide.auth;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.biz.preguide.m.FppAuthResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.IOException;
import java.util.Map;

/**
 * 鉴权网络请求
 */
public class AuthRequester {

    private Context context;

    /**
     * Only the application context is kept, so the requester does not hold on to an activity or
     * another short-lived context.
     */
    public AuthRequester(Context cxt) {
        context = cxt.getApplicationContext();
    }

    public void requestAuth(Map<String, Object> params, AbsHttpCallback<FppAuthResult> callback) {
        // A new RPC service is built on every call, and the query map comes from
        // HttpUtils.getQueryParam applied to the params serialized by GsonUtils.
        new RpcServiceFactory(context)
                .newRpcService(AuthApi.class, HttpUtils.getHostNew("dd_face_faceplus_sdk_auth"))
                .auth(HttpUtils.getQueryParam(GsonUtils.toJson(params)), params, new RpcService.RpcCallback<FppAuthResult>() {
                    @Override
                    public void onSuccess(final FppAuthResult authResult) {
                        handleResult(authResult);
                    }

                    private void handleResult(FppAuthResult t) {
                        HttpUtils.successCallbackSwitch(callback, t);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        HttpUtils.failedCallbackSwitch(callback, e);
                    }
                });
    }

    /**
     * BizAccessInterceptor is applied to every call of this interface, and auth posts JSON that is
     * serialized and parsed with Gson.
     */
    @Interception(value = BizAccessInterceptor.class)
    public interface AuthApi extends RpcService {

        @ContentType(value = "application/json")
        @Deserialization(value = GsonDeserializer.class)
        @Serialization(value = GsonSerializer.class)
        void auth(
                @QueryParameter(value = "") Map<String, Object> reqBody,
                @BodyParameter(value = "") Map<String, Object> params,
                RpcCallback<FppAuthResult> callback);
    }
}
