/*
 * Sends one POST to the wallet entries endpoint and hands the Gson-parsed WalletResponse to a
 * caller's callback on the main thread. The constructor builds the RPC service from the given
 * Context, and each request rebuilds the shared base HTTP parameters from that same Context.
 */
package com.didi.payment.wallet.global.wallet.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.global.wallet.request.WalletResponse;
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

public class WalletPageModel {
    private static final String SERVER_URL = "https://api.example";
    /**
     * Built once in the constructor and reused for every request, so the constructor must have run
     * before any call.
     */
    private WalletPageRpcService mService;
    private Context mContext;

    public WalletPageModel(Context context) {
        mContext = context;
        mService = new RpcServiceFactory(mContext).newRpcService(WalletPageRpcService.class, SERVER_URL);
    }


    /**
     * Parameters are fetched again on each call rather than cached in a field.
     */
    public void requestWalletPageList(RpcService.Callback<WalletResponse> callback) {
        mService.requestPayMethodList(getCommonParam(mContext), callback);
    }


    /**
     * Returns the map from PayBaseParamUtil as is, with nothing added.
     */
    private HashMap<String, Object> getCommonParam(Context context) {
        HashMap<String, Object> commonParams = PayBaseParamUtil.getHttpBaseParams(context);
        return commonParams;
    }

    /**
     * A connect timeout of 30000 ms is 30 seconds and applies to every method of this interface.
     */
    @Timeout(connectTimeout = 30000)
    interface WalletPageRpcService extends RpcService {


        /**
         * 获取支付页所有支付方式
         */
        @Post
        @Path("/web_wallet/international/external/wallet/v2/all_entries/query")
        @Serialization(GsonSerializer.class)
        @Deserialization(value = GsonDeserializer.class)
        Object requestPayMethodList(@QueryParameter("") Map<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<WalletResponse> callback);

    }
}
