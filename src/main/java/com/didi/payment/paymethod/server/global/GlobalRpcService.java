/*
 * Declares the three remote calls of the sign flow: /withholdSign, /withholdPollingQuery and
 * /withholdCancel under /web_wallet/passenger. Each call takes a flat map of request fields, uses
 * Gson both ways, and hands the parsed response type to a callback. The interface holds no state.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * HeaderInterceptor and a connect timeout of 30000 apply to every method here, and each method's
 * path sits under /web_wallet/passenger.
 */
@Interception(value = {HeaderInterceptor.class})
@Path("/web_wallet/passenger")
@Timeout(connectTimeout = 30000)
public interface GlobalRpcService extends RpcService {

    // Starts a sign. The request map is bound through a QueryParameter with an empty name, and the
    // reply is parsed into SignResultResp for a listener marked with the main thread type.
    @Path("/withholdSign")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object sign(@QueryParameter("") Map<String, Object> request,
                     @TargetThread(ThreadType.MAIN) Callback<SignResultResp> listener);

    // Has the same request and listener shape as sign, with the reply parsed into
    // SignPollingQueryResp.
    @Path("/withholdPollingQuery")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object pollSignStatus(@QueryParameter("") Map<String, Object> request,
                         @TargetThread(ThreadType.MAIN) Callback<SignPollingQueryResp> listener);


    // Cancels a sign, with the reply parsed into SignCancelResp.
    @Path("/withholdCancel")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object cancelSign(@QueryParameter("") Map<String, Object> request,
                      @TargetThread(ThreadType.MAIN) Callback<SignCancelResp> listener);
}
