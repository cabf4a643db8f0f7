/*
 * Declares the RPC endpoint that queries all wallet balances; the foundation RPC factory builds
 * the implementation from these annotations.
 */
package com.didi.sdk.global.balance.model;

import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.Map;

@Deprecated
public interface BalanceService extends RpcService {

    /**
     * One call POSTs to this path, sending the params map as both body and query parameters
     * serialised by Gson. The response is deserialised by Gson into BalancePageResponse, and the
     * callback runs on the main thread, so callers may update views directly.
     */
    @Post
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Path("/web_wallet/international/external/wallet/all_balance/query")
    void queryBalance(@BodyParameter("")
                      @QueryParameter("")
                              Map<String, Object> params, @TargetThread(ThreadType.MAIN)
                              RpcService.Callback<BalancePageResponse> callback);

}
