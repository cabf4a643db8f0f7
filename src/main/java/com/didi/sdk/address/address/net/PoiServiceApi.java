package com.didi.sdk.address.address.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didichuxing.foundation.codec.StringDeserializer;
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
 * POI服务相关接口
 */
@Interception(value = UrlRpcInterceptorV2.class)
@Path(value = "/poiservice")
@Transportation(RootCATransporter.class)
public interface PoiServiceApi extends RpcService {

    /** 逆地址解析，用于列表查询 ** */
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/reversegeolist")
    @Serialization(value = GsonSerializer.class)
    void reverseGeoList(@QueryParameter(value = "") HashMap<String, Object> param, @TargetThread(value = ThreadType.MAIN) Callback<RpcAddress> callback);

    /** 地址推荐接口 ** */
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/addrrecommend")
    @Serialization(value = GsonSerializer.class)
    void recommendAddress(@QueryParameter(value = "") HashMap<String, Object> param, @TargetThread(value = ThreadType.MAIN) Callback<RpcRecommendAddress> callback);

    /** poi查询接口 ** */
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/suggestion")
    @Serialization(value = GsonSerializer.class)
    void suggestAddress(@QueryParameter(value = "") HashMap<String, Object> param, @TargetThread(value = ThreadType.MAIN) Callback<RpcAddress> callback);

    /** 地址历史Poi上传接口 ** */
    @Deserialization(value = StringDeserializer.class)
    @Path(value = "/sendaddresshistory")
    @Serialization(value = GsonSerializer.class)
    void sendAddressHistory(@QueryParameter(value = "") HashMap<String, Object> param, @TargetThread(value = ThreadType.MAIN) Callback<String> callback);

}
