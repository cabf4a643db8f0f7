/*
 * Requests protocol-authorization guide data and delivers a ProtocolAuthResult to the caller. Each
 * fetchGuideInfo call creates a new RPC proxy and generates an AES key. It adds the encrypted form
 * of that key to DifaceApi as the extra parameter "sc". It then posts authParam as the JSON body,
 * with query parameters derived from its JSON form. Both outcomes are forwarded through HttpUtils
 * callback helpers, so callers only deal with realCallback.
 */
package com.didichuxing.diface.biz.preguide.protocol_auth;

import android.content.Context;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.DifaceApi;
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
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class ProtocolAuthModel {

    private static final String API_PROTOCOL_AUTH_PATH = "dd_face_auth_query";

    private Context context;

    public ProtocolAuthModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetchGuideInfo(final ProtocolAuthParam authParam, final AbsHttpCallback<ProtocolAuthResult> realCallback) {

        final RpcServiceFactory factory = new RpcServiceFactory(context);
        IProtocolAuthHttpRequester protocolAuthHttpRequester = factory.newRpcService(IProtocolAuthHttpRequester.class,
                HttpUtils.getHostNew(API_PROTOCOL_AUTH_PATH));

        // A new key is generated on each call, and its encrypted form is registered under "sc"
        // before the request is started.
        byte[] bytes = Encrypter.generateAesKey();
        DifaceApi.addExtraParam("sc", Encrypter.encryptAesKey(bytes));
        Gson gson = new Gson();
        // authParam's Gson JSON feeds the query map, and authParam itself is also the body, so a
        // field added to ProtocolAuthParam affects both.
        String jsonString = gson.toJson(authParam);
        Map<String, Object> queryMap = HttpUtils.getQueryParam(jsonString);
        protocolAuthHttpRequester.getProtocolAuthInfo(queryMap, authParam, new RpcService.Callback<ProtocolAuthResult>() {
            @Override
            public void onSuccess(ProtocolAuthResult protocolAuthResult) {
                HttpUtils.successCallbackSwitch(realCallback, protocolAuthResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    /**
     * Calls made through this proxy are intercepted by BizAccessInterceptor and posted as JSON,
     * with the typed result parsed by Gson.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IProtocolAuthHttpRequester extends RpcService {
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        @Post(contentType = "application/json")
        void getProtocolAuthInfo(
                @QueryParameter("") Map<String, Object> queryMap,
                @BodyParameter("") ProtocolAuthParam authParam,
                Callback<ProtocolAuthResult> callback);
    }
}
