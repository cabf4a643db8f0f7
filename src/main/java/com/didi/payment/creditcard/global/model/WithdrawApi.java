/*
 * Declares four RPC calls to the risk-gateway endpoints behind a withdraw flow: page status, the
 * withdraw request, status polling and validation. The annotations are the wire contract. Each
 * call posts JSON written by Gson, with the whole map nested under the body key "data". The
 * Gson-parsed bean reaches a callback that runs on the main thread. Callers therefore put their
 * fields inside the map, not at the top level.
 */
package com.didi.payment.creditcard.global.model;

import com.didi.payment.creditcard.global.model.bean.WithdrawPageInfo;
import com.didi.payment.creditcard.global.model.bean.WithdrawPollResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawVerifyResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface WithdrawApi extends RpcService {

    /**
     * This path differs from the polling path only by its _24h suffix, so swapping the two still
     * compiles but reaches a different endpoint.
     */
    @ContentType("application/json")
    @Deserialization(GsonDeserializer.class)
    @Path("/sec/risk-gateway/common/request_random_payment_status_24h")
    @Serialization(GsonSerializer.class)
    Object requestPageInfo(@BodyParameter("data") Map<String, Object> map,
                @TargetThread(ThreadType.MAIN) RpcCallback<WithdrawPageInfo> rpcCallback);

    @ContentType("application/json")
    @Deserialization(GsonDeserializer.class)
    @Path("/sec/risk-gateway/common/request_random_payment")
    @Serialization(GsonSerializer.class)
    Object requestWithdraw(@BodyParameter("data") Map<String, Object> map,
                @TargetThread(ThreadType.MAIN) RpcCallback<WithdrawResult> rpcCallback);

    @ContentType("application/json")
    @Deserialization(GsonDeserializer.class)
    @Path("/sec/risk-gateway/common/request_random_payment_status")
    @Serialization(GsonSerializer.class)
    Object pollWithdrawStatus(@BodyParameter("data") Map<String, Object> map,
                @TargetThread(ThreadType.MAIN) RpcCallback<WithdrawPollResult> rpcCallback);

    /**
     * The reply type is WithdrawVerifyResult, whose getExtendData feeds the error dialog in
     * WithholdPresenter.
     */
    @ContentType("application/json")
    @Deserialization(GsonDeserializer.class)
    @Path("/sec/risk-gateway/common/request_random_payment_validate")
    @Serialization(GsonSerializer.class)
    Object validateWithdraw(@BodyParameter("data") Map<String, Object> map,
                @TargetThread(ThreadType.MAIN) RpcCallback<WithdrawVerifyResult> rpcCallback);
}
