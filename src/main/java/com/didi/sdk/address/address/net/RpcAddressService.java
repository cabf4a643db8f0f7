/*
 * Declares the poi-service endpoints as an annotated RPC interface. Calls are built from the class
 * path /poiservice plus each method's own path and go through RootCATransporter and
 * UrlRpcInterceptorV2. Results are delivered to callbacks on the main thread. Each method passes
 * its query as a single HashMap under an empty parameter name. The three list calls parse JSON
 * with Gson into RpcAddress or RpcRecommendAddress.
 */
package com.didi.sdk.address.address.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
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

@Path("/poiservice")
@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcAddressService extends RpcService {

    /**
     * 用于返回周边地址
     *
     * @param params
     * @param callback
     */
    @Path("/reversegeolist")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getPoiList(@QueryParameter("") HashMap<String, Object> params,
                    @TargetThread(ThreadType.MAIN) Callback<RpcAddress> callback);

    /**
     * 获取推荐地址、历史地址
     *
     * @param params
     * @param callback
     */
    @Path("/addrrecommend")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getRecommendPoiList(@QueryParameter("") HashMap<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<RpcRecommendAddress> callback);

    /**
     * 获取输入的地址列表
     *
     * @param params
     * @param callback
     */
    @Path("/suggestion")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getSuggestPoiList(@QueryParameter("") HashMap<String, Object> params,
                           @TargetThread(ThreadType.MAIN) Callback<RpcAddress> callback);

    /**
     * Reports a chosen address. Unlike the list calls, the reply is kept as a raw string by
     * StringDeserializer and is not parsed with Gson.
     */
    @Path("/sendaddresshistory")
    @Serialization(GsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    void uploadPoi(@QueryParameter("") HashMap<String, Object> params,
                   @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
