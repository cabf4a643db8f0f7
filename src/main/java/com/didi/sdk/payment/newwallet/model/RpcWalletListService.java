package com.didi.sdk.payment.newwallet.model;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * 接口定义
 * 
 */
@Path("/web_wallet")
@Deprecated
public interface RpcWalletListService extends RpcService {
    /**
     * 查询钱包列表
     */
    @Path("/v1/wallet/home/query")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryWalletMainList(
            @BodyParameter("") Map<String, Object> map,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcWalletMainListModel> callback);

    /**
     * 查询钱包里卡券列表
     */
    @Path("/v1/wallet/second/couponList")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryVoucherList(
            @BodyParameter("") Map<String, Object> map,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcVoucherListModel> callback);
    //2级页面
    
    /**
     * 查询车险的相关信息
     * 
     * @param map
     * @param callback
     */
    @Path("/v1/wallet/second/insuranceList")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryInsuranceList(
            @BodyParameter("") Map<String, Object> map,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcInsuranceListModel> callback);
}
