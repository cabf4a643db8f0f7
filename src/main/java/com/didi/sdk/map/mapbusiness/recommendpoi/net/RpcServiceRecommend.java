/*
 * Declares the RPC endpoint for recommended points of interest, with Gson handling both request
 * and response bodies.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.net;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Every call through this interface goes through UrlRpcInterceptorV2.
 */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceRecommend extends RpcService {

    /**
     * The whole parameter map is passed under a single QueryParameter with an empty name, and the
     * RecommendResult callback is marked to run on the main thread.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/addrrecommend")
    void fetchRecommendPoi(@QueryParameter("") HashMap<String, Object> params,
                           @TargetThread(ThreadType.MAIN) Callback<RecommendResult> callback);

}
