/*
 * Declares six RPC calls to the web_wallet passenger endpoints for withholding: signing,
 * cancelling after a pre-check, polling, public-key lookup and sign-rule lookup. Gson parses each
 * reply into a typed bean and delivers it to a callback on the main thread. Unlike WithdrawApi,
 * every map here is bound under an empty parameter name. Four methods bind the same map as both
 * body and query, while preCheckCancel and querySignRule send it as query only.
 */
package com.didi.payment.creditcard.global.model;

import com.didi.payment.creditcard.global.model.bean.BindCardInfo;
import com.didi.payment.creditcard.global.model.bean.PollResult;
import com.didi.payment.creditcard.global.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.payment.creditcard.global.model.bean.SignResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface WithholdApi extends RpcService {

    /**
     * 解约接口检查
     */
    @ContentType
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdCancelPreCheck")
    @Serialization(GsonSerializer.class)
    Object preCheckCancel(@QueryParameter("") Map<String, Object> map,
                  @TargetThread(ThreadType.MAIN)RpcCallback<SignCancelCheckResult> rpcCallback);
    /**
     * 轮询查询
     */
    @ContentType
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Serialization(GsonSerializer.class)
    void pollWithholdQuery(@BodyParameter("") @QueryParameter("") Map<String, Object> map,
                   @TargetThread(ThreadType.MAIN)RpcCallback<PollResult> rpcCallback);
    /**
     * 解约接口
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdCancel")
    @Serialization(GsonSerializer.class)
    Object cancelWithhold(@BodyParameter("") @QueryParameter("") Map<String, Object> map,
                  @TargetThread(ThreadType.MAIN)RpcCallback<SignCancelResult> rpcCallback);
    /**
     * 签约接口
     */
    @ContentType
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdSign")
    @Serialization(GsonSerializer.class)
    void signWithhold(@BodyParameter("") @QueryParameter("") Map<String, Object> map,
              @TargetThread(ThreadType.MAIN)RpcCallback<SignResult> rpcCallback);

    /**
     * 查询公钥
     */
    @ContentType
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withhold/v1/channel/key/query")
    @Serialization(GsonSerializer.class)
    Object queryPublicKey(@BodyParameter("") @QueryParameter("") Map<String, Object> map,
                  @TargetThread(ThreadType.MAIN)RpcCallback<PublicKeyInfo> rpcCallback);

    /**
     * Like preCheckCancel, this sends its map as query parameters only, and its reply is a
     * BindCardInfo rather than a sign or poll result.
     */
    @ContentType
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/signrule")
    @Serialization(GsonSerializer.class)
    Object querySignRule(@QueryParameter("") Map<String, Object> map,
            @TargetThread(ThreadType.MAIN) RpcCallback<BindCardInfo> rpcCallback);
}
