/*
 * Describes the wallet HTTP endpoints as an RPC service interface. Each method posts the parameter
 * map to its path, and Gson turns the reply into a typed model. That model is handed to a callback
 * on the main thread.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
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
 * The connect timeout is in milliseconds, so 1000 * 30 allows thirty seconds to open a connection
 * for every method of this service.
 */
@Timeout(connectTimeout = 1000 * 30)
public interface RpcWalletListService extends RpcService {

    /**
     * The whole map is the request body, and FormSerializer sends it form-encoded, as the two
     * second-level list queries below also do.
     */
    @Path("/web_wallet/v1/wallet/home/query")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryWalletMainList(@BodyParameter("") Map<String, Object> param,
                             @TargetThread(
                                 ThreadType.MAIN) RpcService.Callback<RpcWalletMainListModel> callback);


    @Path("/web_wallet/v1/wallet/second/couponList")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryVoucherList(@BodyParameter("") Map<String, Object> param,
                          @TargetThread(
                              ThreadType.MAIN) RpcService.Callback<RpcVoucherListModel> callback);


    @Path("/web_wallet/v1/wallet/second/insuranceList")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryInsuranceList(@BodyParameter("") Map<String, Object> param,
                            @TargetThread(
                                ThreadType.MAIN) RpcService.Callback<RpcInsuranceListModel> callback);

    /**
     * This v2 endpoint differs from the three form posts: Gson serializes the map into a JSON
     * body, sent with the matching content type.
     */
    @Path("/web_wallet/v2/wallet/home")
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryWalletMain(@BodyParameter("") Map<String, Object> param,
                         @TargetThread(
                                 ThreadType.MAIN) RpcService.Callback<RpcWalletMainModel> callback);

}
