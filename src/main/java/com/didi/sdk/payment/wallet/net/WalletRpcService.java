/*
 * Declares the wallet entry query as a framework RPC interface. The parameter map is
 * form-serialized into a POST body under the interface's /web_wallet path, and the JSON reply is
 * deserialized with Gson into RpcWallet. WalletServiceImpl obtains an instance for its base URL,
 * and the callback is marked to run on the main thread, where the presenter updates views.
 */
package com.didi.sdk.payment.wallet.net;

import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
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

@Path(value = "/web_wallet")
@Deprecated
public interface WalletRpcService extends RpcService {
    /**
     * 查询钱包信息
     *
     * @param poiMap 请求参数
     * @param callback 异步回调
     */
    @Post
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/external/wallet/all_entries/query")
    @Serialization(value = FormSerializer.class)
    void queryAllEntries(@BodyParameter(value = "") Map<String, Object> poiMap,
                         @TargetThread(value = ThreadType.MAIN)
                         RpcService.Callback<RpcWallet> callback);
}
