/*
 * Declares an RPC service for reverse geocoding. A caller passes a map of request parameters,
 * which Gson serializes into the body of a request to the reversegeo path. Gson then deserializes
 * the response into a ReverseResult, which is handed to the callback on the main thread. Every
 * request passes through UrlRpcInterceptorV2.
 */
package com.didi.ride.base.map.poisearch;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;

/**
 * Connect, read and write each time out after 5000 ms.
 */
@Interception(value = UrlRpcInterceptorV2.class)
@Timeout(connectTimeout = 5000L, readTimeout = 5000L, writeTimeout = 5000L)
public interface ReverseGeoApi extends RpcService {
    
    /**
     * 反查点坐标
     */
    @com.didichuxing.foundation.rpc.annotation.Serialization(value = com.didichuxing.foundation.gson.GsonSerializer.class)
    @Path(value = "/mapapi/reversegeo")
    @Deserialization(value = com.didichuxing.foundation.gson.GsonDeserializer.class)
    void requestReverseGeo(@BodyParameter(value = "") HashMap<String, Object> params,
            @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<ReverseResult> callback);

}
