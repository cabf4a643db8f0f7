/*
 * Declares the reverse-geocoding RPC endpoint. The foundation RPC library builds the
 * implementation from these annotations, so the path, serializers, interceptor and callback thread
 * are all defined here rather than in calling code.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.net;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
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
 * Every call made through this service passes through UrlRpcInterceptorV2.
 */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceReverse extends RpcService {

    /**
     * Appended to the base URL given to getService. Responses are parsed with Gson into
     * ReverseResult, and the callback is marked to run on the main thread.
     */
    @Path("/reversegeotop")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchReverseLocation(@QueryParameter("") HashMap<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<ReverseResult> callback);

}
