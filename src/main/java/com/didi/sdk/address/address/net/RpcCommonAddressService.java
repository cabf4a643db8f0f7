/*
 * Declares the favourite-address endpoints under /fav as form-encoded POSTs, routed through
 * RootCATransporter and UrlRpcInterceptorV2, with callbacks on the main thread. Reading the list
 * parses JSON into RpcCommonAddress. Updating returns the raw reply string, and deleting parses
 * JSON into DeleteHomeAndCompanyAddress.
 */
package com.didi.sdk.address.address.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.address.entity.DeleteHomeAndCompanyAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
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

@Path("/fav")
@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcCommonAddressService extends RpcService {

    /**
     * Takes two maps: one is sent as query parameters and the other as form body fields, so
     * callers must split their values between the URL and the body.
     */
    @Path("/gets")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post
    void getCommonAddress(@QueryParameter("") HashMap<String, Object> params,
                          @BodyParameter("") HashMap<String, Object> bodyParams,
            @TargetThread(ThreadType.MAIN) Callback<RpcCommonAddress> callback);

    /**
     * The reply comes back as a raw string from StringDeserializer, not as a parsed object.
     */
    @Path("/update")
    @Serialization(FormSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Post
    void setCommonAddress(@BodyParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * Shares the deleteAddress name with RpcCommonAddressDeleteService but targets /fav/delete and
     * parses its reply with Gson.
     */
    @Path("/delete")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post
    void deleteAddress(@BodyParameter("") HashMap<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<DeleteHomeAndCompanyAddress> callback);
}
