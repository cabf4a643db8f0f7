/*
 * Declares the reverse address lookup as an RPC service interface. Annotations supply the request
 * interceptor, the transporter, the path and Gson conversion in both directions, and
 * ReverseGeoClient builds the runtime implementation through a proxy.
 */
package com.didi.sdk.map.walknavi.reversegeotop;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;

@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface ReverseGeoApi extends RpcService {

    /**
     * 逆地址查询
     * @param params 请求参数
     * @param callback 异步回调
     */
    @Path("/reversegeotop")
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    Object fetchReverseGeo(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<ReverseGeoResponse> callback);
}
