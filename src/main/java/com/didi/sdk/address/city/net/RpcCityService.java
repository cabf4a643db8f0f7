/*
 * Declares the city-list call of the geo service as an annotated RPC interface. The request goes
 * to the "/cities" path under "/geo", and the map entries are sent as query parameters. Gson
 * parses the reply into RpcCities, and the callback runs on the main thread.
 */
package com.didi.sdk.address.city.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.city.net.entity.RpcCities;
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
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

/**
 * Annotations on the interface hold for each method: the path prefix, the interceptor every
 * request passes through, and the transporter that carries it.
 */
@Transportation(RootCATransporter.class)
@Path("/geo")
@Interception({UrlRpcInterceptorV2.class})
public interface RpcCityService extends RpcService {

    /**
     * 获取城市列表 接口
     *
     * @param callback 回调接口
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/cities")
    void getCityList(
            @QueryParameter("") HashMap<String, Object> postData,
            @TargetThread(ThreadType.MAIN) Callback<RpcCities> callback);
}
