/*
 * Declares the same three withhold endpoints as PassengerWithholdApi, with the same interceptor,
 * path prefix and 30000 ms timeout, but binds their results to SignResultResp, SignCancelResp and
 * SignPollingQueryResp. It has no withholdSignInfo endpoint. Parameters are sent as a flat query
 * map, Gson handles both directions, and callbacks run on the main thread.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.Map;

/**
 * 全球的API
 */
@Interception(HeaderInterceptor.class) @Path("/web_wallet/passenger") @Timeout(30000)
public interface GlobalWithholdApi extends RpcService {

    /**
     * Uses the same path as PassengerWithholdApi.withholdSign; only the bean Gson fills differs.
     */
    @Path("/withholdSign")
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    Object withholdSign(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<SignResultResp> callback);

    /**
     * The cancel result is deserialized into SignCancelResp instead of SignCancelResult.
     */
    @Path("/withholdCancel")
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    Object withholdCancel(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<SignCancelResp> callback);

    /**
     * The polling result is deserialized into SignPollingQueryResp rather than SignStatus.
     */
    @Path("/withholdPollingQuery")
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    Object withholdPollingQuery(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcService.Callback<SignPollingQueryResp> callback);
}
