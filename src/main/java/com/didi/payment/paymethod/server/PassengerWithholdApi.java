/*
 * Declares the passenger withhold-signing endpoints as an RpcService interface, which
 * RpcServiceFactory turns into a client bound to a base URL, as SignRemoteApiImpl does. Each
 * method takes a flat parameter map sent as query parameters and a callback run on the main
 * thread. Gson serializes requests and deserializes the typed result bean. The shown callers
 * discard the returned Object and rely only on the callback.
 */
package com.didi.payment.paymethod.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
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
 * All endpoints share the HeaderInterceptor, the "/web_wallet/passenger" path prefix, and a
 * 30000 ms @Timeout.
 */
@Interception(HeaderInterceptor.class) @Path("/web_wallet/passenger") @Timeout(30000)
public interface PassengerWithholdApi extends RpcService {

    /**
     * 签约
     *
     * @param params 请求参数
     * @param callback 回调
     */
    @Path("/withholdSign")
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    Object withholdSign(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<SignResult> callback);

    /**
     * 解约取消代扣
     *
     * @param params 请求参数
     * @param callback 回调
     */
    @Path("/withholdCancel")
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    Object withholdCancel(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<SignCancelResult> callback);

    /**
     * 轮询查询代扣签约状态
     *
     * @param params 请求参数
     * @param callback 回调
     */
    @Path("/withholdPollingQuery")
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    Object withholdPollingQuery(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<SignStatus> callback);

    /**
     * Fetches the current sign information and deserializes it into SignStatus, the same bean the
     * polling endpoint uses. SignRemoteApiImpl.querySignInfo sends the full common parameters
     * here, minus city_id, lat and lng.
     */
    @Path("/withholdSignInfo")
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    Object withholdSignInfo(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<SignStatus> callback);
}
