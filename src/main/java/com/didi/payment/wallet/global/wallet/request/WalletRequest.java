/*
 * Sends the wallet query. Each WalletRequest builds an RPC service for WalletApi against a fixed
 * base address, and queryWallet posts the common payment parameters from PayParamUtils to the
 * all-entries path. The Gson annotations convert the request and the response, and the callback
 * arrives on the main thread, so it can update views directly.
 */
package com.didi.payment.wallet.global.wallet.request;

import android.content.Context;

import com.didi.payment.base.util.PayParamUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries all wallet entries from the payment server.
 */
public class WalletRequest {
    private Context context;
    private WalletApi api;

    public WalletRequest(Context context) {
        this.context = context;
        // A new service is built for every WalletRequest, and the presenter creates one per load.
        api = new RpcServiceFactory(context).newRpcService(WalletApi.class, "https://pay.example");
    }

    public void queryWallet(RpcService.RpcCallback<WalletResponse> callback) {
        api.fetchAllEntries(buildParams(context), callback);
    }

    private HashMap<String, Object> buildParams(Context context) {
        return PayParamUtils.getCommonParams(context);
    }

    /**
     * Calls time out after 30000 ms, that is 30 seconds.
     */
    @Timeout(30000L)
    interface WalletApi extends RpcService {
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("/web_wallet/international/external/wallet/v2/all_entries/query")
        @Serialization(GsonSerializer.class)
        Object fetchAllEntries(@QueryParameter("") Map<String, Object> params,
                @TargetThread(ThreadType.MAIN) RpcService.RpcCallback<WalletResponse> callback);

    }
}
