/*
 * Declares the payment endpoints under the /ddpay path prefix. Every method has the same shape: it
 * is annotated as a POST to its own sub-path with Gson serialization and deserialization, takes
 * one parameter map annotated as both body and query parameter, and receives a typed response
 * entity through a callback annotated to run on the main thread. Callers put every request field
 * into the map, since no method has other request parameters.
 */
package com.didi.sdk.payment.net;

import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * 发起请求的地址
 *
 */
@Deprecated
@Path("/ddpay")
public interface RpcServicePayment extends RpcService {

    /**
     * Posts to /ddpay/payMain and yields an RpcPayment, the entity the payment model's
     * getPaymentInfo also returns.
     */
    @Path("/payMain")   //产品信息的接口
    @Serialization(GsonSerializer.class) // 序列化
    @Deserialization(GsonDeserializer.class) // 反序列化
    @Post
    void getPaymentInfo(@BodyParameter("") @QueryParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<RpcPayment> callback);

    /**
     * Posts to /ddpay/payCalc; the calculated price comes back as an RpcPay.
     */
    @Path("/payCalc")   // 算价接口
    @Serialization(GsonSerializer.class) // 序列化
    @Deserialization(GsonDeserializer.class) // 反序列化
    @Post
    void payCalculate(@BodyParameter("") @QueryParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<RpcPay> callback);

    /**
     * Posts to /ddpay/createPay to open a payment order, answered with an RpcCreatePay.
     */
    @Path("/createPay")      // 创建支付单
    @Serialization(GsonSerializer.class) // 序列化
    @Deserialization(GsonDeserializer.class) // 反序列化
    @Post
    void createPay(@BodyParameter("") @QueryParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<RpcCreatePay> callback);

    /**
     * Posts to /ddpay/queryPay and yields an RpcPayResult, which is typed the same as the model's
     * queryPay result.
     */
    @Path("/queryPay")    // 查询支付结果
    @Serialization(GsonSerializer.class) // 序列化
    @Deserialization(GsonDeserializer.class) // 反序列化
    @Post
    void queryPay(@BodyParameter("") @QueryParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<RpcPayResult> callback);

    /**
     * Posts to /ddpay/getAvailableCoupons; any paging value has to be carried inside the map, as
     * there is no separate parameter for it.
     */
    @Path("/getAvailableCoupons")   // 产品优惠券列表
    @Serialization(GsonSerializer.class) // 序列化
    @Deserialization(GsonDeserializer.class) // 反序列化
    @Post
    void getCoupons(@BodyParameter("") @QueryParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<RpcCoupons> callback);
}
