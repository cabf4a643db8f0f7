/*
 * Declares the wallet's HTTP endpoints as an RpcService interface; WalletModelImpl gets an
 * instance through getService. Each method sends the whole map as its body (the body parameter has
 * an empty-string name) and delivers the Gson-parsed response to a callback on the main thread, so
 * callbacks may update views directly. The three v1 methods serialize with HttpSerializer and the
 * default content type. The v2 home call serializes with Gson as application/json, and its body is
 * a flat map rather than one holding a nested JSON string.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.HttpSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * 30 * 1000 ms, that is 30 seconds, set at interface level so that it covers all four calls.
 */
@Timeout(value = 30 * 1000L)
public interface WalletRpcService extends RpcService {
    /**
     * 查询钱包首页列表接口
     */
    @Path(value = "/web_wallet/v1/wallet/home/query")
    @Serialization(value = HttpSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @ContentType
    void queryWalletMainList(@BodyParameter(value = "") Map<String, Object> params,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcWalletMainListModel> listener);

    /**
     * 查询钱包二级页的代金券接口
     */
    @Path(value = "/web_wallet/v1/wallet/second/couponList")
    @Serialization(value = HttpSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @ContentType
    void queryVoucherList(@BodyParameter(value = "") Map<String, Object> params,
                                              @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcVoucherListModel> listener);

    /**
     * 查询钱包二级页的保险接口
     */
    @Path(value = "/web_wallet/v1/wallet/second/insuranceList")
    @Serialization(value = HttpSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @ContentType
    void queryInsuranceList(@BodyParameter(value = "") Map<String, Object> params,
                                              @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcInsuranceListModel> listener);


    /**
     * 查询新版钱包首页接口
     */
    @Path(value = "/web_wallet/v2/wallet/home")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @ContentType(value = "application/json")
    void queryWalletHome(@BodyParameter(value = "") Map<String, Object> params,
                                              @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcWalletMainModel> listener);
}
