package com.didi.sdk.payment.prepay.net;

import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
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
 * RPC网络请求接口
 */
@Path("/web_wallet/external")
@Deprecated
public interface RpcServicePrepay extends RpcService {

    /**
     * 获取支持的代扣类型
     *
     * @param queryParams query请求参数
     * @param callback    callback
     */
    @Post
    @Path("/payInAdv/detail")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void fetchPayChannels(@QueryParameter("") @BodyParameter("") HashMap<String, Object> queryParams,
                          @TargetThread(ThreadType.MAIN) Callback<ChannelData> callback);

    /**
     * 获取支持的代扣类型
     *
     * @param queryParams query请求参数
     * @param callback    callback
     */
    @Post
    @Path("/component/prepay/detail")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void fetchPayChannelsNew(@QueryParameter("") @BodyParameter("") HashMap<String, Object> queryParams,
                             @TargetThread(ThreadType.MAIN) Callback<ChannelData> callback);


    /**
     * 获取支付凭证信息
     *
     * @param queryParams query请求参数
     * @param callback    callback
     */
    @Post
    @Path("/card/recharge")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getPayData(@QueryParameter("") @BodyParameter("") HashMap<String, Object> queryParams,
                    @TargetThread(ThreadType.MAIN) Callback<PrepayData> callback);

    /**
     * 获取支付凭证信息（新）
     *
     * @param queryParams query请求参数
     * @param callback    callback
     */
    @Post
    @Path("/component/prepay/recharge")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getPayDataNew(@QueryParameter("") @BodyParameter("") HashMap<String, Object> queryParams,
                       @TargetThread(ThreadType.MAIN) Callback<PrepayData> callback);

    /**
     * 查询签约状态
     *
     * @param queryParams query请求参数
     * @param callback    callback
     */
    @Post
    @Path("/card/recharge/result/query")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryPayResult(@QueryParameter("") @BodyParameter("") HashMap<String, Object> queryParams,
                        @TargetThread(ThreadType.MAIN) Callback<PrepayStatus> callback);



}
