/*
 * Sends a POST authorization request built from a parameter map and returns the typed
 * FppAuthResult to the caller's callback. requestAuth creates a new RPC proxy for IAuthRequester
 * on every call. It serializes the map to JSON to build the query parameters, then sends the same
 * map again as the JSON body. Both success and failure go through HttpUtils helpers instead of
 * calling realCallback directly.
 */
package com.didichuxing.diface.biz.preguide.m;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.IOException;
import java.util.Map;

public class FppAuthModel {

    private static final String API_SDK_AUTH_PATH = "dd_face_faceplus_sdk_auth";
    private Context context;

    public FppAuthModel(Context context) {
        // Keeps only the application context, so the model does not keep a passed Activity alive.
        this.context = context.getApplicationContext();
    }

    public void requestAuth(Map<String, Object> params, final AbsHttpCallback<FppAuthResult> realCallback) {
        final RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        IAuthRequester requestAuth = rpcServiceFactory.newRpcService(IAuthRequester.class, HttpUtils.getHostNew(API_SDK_AUTH_PATH));
        String jsonString = GsonUtils.toJson(params);
        // The query map comes from the Gson JSON text of params, so params must be serializable by
        // Gson; the original map is still what goes in the body.
        Map<String, Object> queryParam = HttpUtils.getQueryParam(jsonString);
        requestAuth.requestLicense(queryParam, params, new RpcService.Callback<FppAuthResult>() {
            @Override
            public void onSuccess(FppAuthResult fppAuthResult) {
                HttpUtils.successCallbackSwitch(realCallback, fppAuthResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    /**
     * Every call made through this proxy passes through BizAccessInterceptor, and Gson converts
     * both the request body and the response.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IAuthRequester extends RpcService {
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        @Post(contentType = "application/json")
        void requestLicense(
                @QueryParameter("") Map<String, Object> queryParams,
                @BodyParameter("") Map<String, Object> bodyParams,
                Callback<FppAuthResult> requestCallback);
    }
}
