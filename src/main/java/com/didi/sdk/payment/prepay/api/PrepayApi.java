package com.didi.sdk.payment.prepay.api;

import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didichuxing.foundation.gson.GsonRequestBody;
import com.didichuxing.foundation.gson.GsonResponseBody;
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
 * 预支付接口服务
 *
 */
@Path(value = "/web_wallet/external")
@Deprecated
public interface PrepayApi extends RpcService {

    /**
     * 获取充值选项
     * */
    @Post
    @Serialization(value = GsonRequestBody.class)
    @Path(value = "/component/prepay/detail")
    @Deserialization(value = GsonResponseBody.class)
    void fetchChannels(
            @BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> paramMap,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<ChannelData> callback
    );

    /**
     * 获取预支付订单信息
     * */
    @Post
    @Serialization(value = GsonRequestBody.class)
    @Path(value = "/component/prepay/recharge")
    @Deserialization(value = GsonResponseBody.class)
    void recharge(
            @BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> paramMap,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<PrepayData> callback
    );

    /**
     * 轮询支付状态
     * */
    @Post
    @Serialization(value = GsonRequestBody.class)
    @Path(value = "/card/recharge/result/query")
    @Deserialization(value = GsonResponseBody.class)
    void queryStatus(
            @BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> paramMap,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<PrepayStatus> callback
    );
}
