/*
 * Declarative RPC interface that RpcServiceFactory turns into the proxy SignModel calls. Each
 * method targets one endpoint under the shared base path and takes its params map as a
 * @QueryParameter. It serializes with Gson and deserializes the reply with Gson into the
 * callback's bean type. Callbacks are marked to run on the main thread, so UI code can handle
 * results directly.
 */
package com.didi.payment.paymethod.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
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

@Path("/web_wallet/passenger")
@Interception(HeaderInterceptor.class)
@Timeout(connectTimeout = 30_000)
public interface SignService extends RpcService {
    /**
     * 签约绑卡
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/withholdSign")
    Object sign(@QueryParameter("") Map<String, Object> params
            , @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    /**
     * 取消签约/解绑
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/withholdCancel")
    Object cancelSign(@QueryParameter("") Map<String, Object> params
            , @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);

    /**
     * 轮询查询签约状态
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/withholdPollingQuery")
    Object pollSignStatus(@QueryParameter("") Map<String, Object> params
            , @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * 获取滴滴信用支付信息
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/withholdSignInfo")
    Object getDidiCreditPayInfo(@QueryParameter("") Map<String, Object> params
            , @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

}
