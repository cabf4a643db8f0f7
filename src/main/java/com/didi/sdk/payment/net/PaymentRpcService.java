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
 * 支付Rpc Service
 */
@Path(value = "/ddpay")
@Deprecated
public interface PaymentRpcService extends RpcService {

    /**
     * 获取支付页面需要的信息
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/payMain")
    @Deserialization(value = GsonDeserializer.class)
    void getPayment(@BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> params,
                    @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcPayment> callback);

    /**
     * 获取优惠券列表
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/getAvailableCoupons")
    @Deserialization(value = GsonDeserializer.class)
    void getCoupons(@BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> params,
                    @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcCoupons> callback);

    /**
     * 计算支付金额
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/payCalc")
    @Deserialization(value = GsonDeserializer.class)
    void calcPay(@BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> params,
                 @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcPay> callback);

    /**
     * 创建支付串
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/createPay")
    @Deserialization(value = GsonDeserializer.class)
    void createPay(@BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> params,
                   @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcCreatePay> callback);


    /**
     * 查询支付结果
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/queryPay")
    @Deserialization(value = GsonDeserializer.class)
    void queryPayResult(@BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> params,
                        @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcPayResult> callback);
}
