/*
 * Declares the wallet endpoints under the /web_wallet path for the foundation RPC framework, which
 * supplies the implementation at runtime. Each method POSTs its map form-encoded as the request
 * body. It parses the JSON reply with Gson into the named model and invokes the callback on the
 * main thread.
 */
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

@Deprecated
@Path(value = "/web_wallet")
public interface WalletRpcService extends RpcService {
    /**
     * The full route is /web_wallet/v1/wallet/home/query, relative to the base URL passed when the
     * proxy is created.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Post
    @Path(value = "/v1/wallet/home/query")
    @Serialization(value = FormSerializer.class)
    void queryHome(@BodyParameter(value = "") Map<String, Object> map, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcWalletMainListModel> rpcCallback);

    /**
     * The full route is /web_wallet/v1/wallet/second/couponList, and the result is parsed into
     * RpcVoucherListModel.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Post
    @Path(value = "/v1/wallet/second/couponList")
    @Serialization(value = FormSerializer.class)
    void queryCoupons(@BodyParameter(value = "") Map<String, Object> map, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcVoucherListModel> rpcCallback);

    /**
     * The full route is /web_wallet/v1/wallet/second/insuranceList, and the result is parsed into
     * RpcInsuranceListModel.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Post
    @Path(value = "/v1/wallet/second/insuranceList")
    @Serialization(value = FormSerializer.class)
    void queryInsurance(@BodyParameter(value = "") Map<String, Object> map, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcInsuranceListModel> rpcCallback);
}
