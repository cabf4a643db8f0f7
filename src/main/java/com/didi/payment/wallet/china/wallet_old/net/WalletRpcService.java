/*
 * Declares the wallet entries request for the RPC framework. The class and method @Path values
 * combine into the POST path "/web_wallet/external/wallet/all_entries/query", under the base URL
 * passed to getService. HttpBodySerializer writes the parameter map as the request body, and Gson
 * parses the reply into RpcWallet. The callback runs on the main thread, so it may touch views
 * directly.
 */
package com.didi.payment.wallet.china.wallet_old.net;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpBodySerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

@Path(value = "/web_wallet")
public interface WalletRpcService extends RpcService {

    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/external/wallet/all_entries/query")
    @Post
    @Serialization(value = HttpBodySerializer.class)
    void queryAllEntries(
            @BodyParameter(value = "") Map<String, Object> param,
            @TargetThread(value = ThreadType.MAIN) RpcService.Callback<RpcWallet> callback);

}
