/*
 * Declares two remote calls, address suggestion and reverse geocoding, which the RPC framework
 * builds from these annotations. Both send a caller-filled map as the request body, serialized
 * with Gson. Both decode the reply with Gson and deliver the callback on the main thread.
 */
package com.quavinex.blackhorse.baseservice.impl.map.poisearch;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.HashMap;

/**
 * The connect, read and write timeouts are each 5000, and every call passes through
 * UrlRpcInterceptorV2.
 */
@Timeout(connectTimeout = 5000, readTimeout = 5000, writeTimeout = 5000)
@Interception(value = UrlRpcInterceptorV2.class)
public interface PoiSearchService extends RpcService {
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/poiservice/suggestion")
    void suggest(@BodyParameter(value = "") HashMap<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcCallback<RpcAddress> callback);

    /**
     * The reply is decoded into ReverseResult, whose getDepartureAddress extracts the first
     * address.
     */
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/mapapi/reversegeo")
    void reverseGeo(@BodyParameter(value = "") HashMap<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcCallback<ReverseResult> callback);
}
