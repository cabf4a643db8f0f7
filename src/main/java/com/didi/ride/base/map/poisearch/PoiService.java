/*
 * Declares an RPC service, built by the foundation RPC framework, for reverse geocoding. Every
 * call goes through UrlRpcInterceptorV2 against the base URL from BackendHost.url("poi").
 * getPoiList sends the request map to /mapapi/reversegeo and parses the response with Gson into a
 * ReverseResult. The result is delivered to the callback on the main thread.
 */
package com.didi.ride.base.map.poisearch;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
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
import com.didichuxing.foundation.rpc.annotation.Timeout;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.util.HashMap;

/**
 * Connect, read and write timeouts are each 5 * 1000 ms, that is five seconds, for every call on
 * this service.
 */
@Interception({UrlRpcInterceptorV2.class})
@Timeout(connectTimeout = 5 * 1000, readTimeout = 5 * 1000, writeTimeout = 5 * 1000)
public interface PoiService extends RpcService {
    String BASE_PASSPORT_URL = BackendHost.url("poi");
    String PRODUCT_ACCKEY = "YOUR_PRODUCT_ACCKEY";
    int PRODUCT_ID = 363;

    @Deserialization(GsonDeserializer.class)
    @Path("/mapapi/reversegeo")
    @Serialization(GsonSerializer.class)
    void getPoiList(@QueryParameter("") HashMap<String, Object> request,
                    @TargetThread(ThreadType.MAIN) RpcService.Callback<ReverseResult> callback);
}
