package com.didi.sdk.address.address.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.address.entity.CommonDeleteResult;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didichuxing.foundation.codec.StringDeserializer;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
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
 *  常用地址
 */
@Interception(value = UrlRpcInterceptorV2.class)
@Path(value = "/fav")
@Transportation(RootCATransporter.class)
public interface FavoriteAddressApi extends RpcService {

    /** 添加/编辑常用地址 ** */
    @com.didichuxing.foundation.net.rpc.http.annotation.Post
    @Deserialization(value = StringDeserializer.class)
    @Path(value = "/update")
    @Serialization(value = HttpSerializer.class)
    void updateAddress(@BodyParameter(value = "") HashMap<String, Object> param, @TargetThread(value = ThreadType.MAIN) Callback<String> callback);

    /** 常用地址列表获取 ** */
    @com.didichuxing.foundation.net.rpc.http.annotation.Post
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/gets")
    @Serialization(value = HttpSerializer.class)
    void getAddresses(@QueryParameter(value = "") HashMap<String, Object> param, @BodyParameter(value = "") HashMap<String, Object> param2, @TargetThread(value = ThreadType.MAIN) Callback<RpcCommonAddress> callback);


    /** 常用地址删除 ** */
    @com.didichuxing.foundation.net.rpc.http.annotation.Post
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/delete")
    @Serialization(value = HttpSerializer.class)
    void deleteAddress(@BodyParameter(value = "") HashMap<String, Object> param, @TargetThread(value = ThreadType.MAIN) Callback<CommonDeleteResult> callback);
}
