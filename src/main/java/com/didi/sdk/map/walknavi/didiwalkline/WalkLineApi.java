/*
 * Declares the walking guide-line RPC endpoint, resolved against the host given to createApi, with
 * JSON handled by Gson.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;

/**
 * The interceptor and transporter named here apply to every call made through this interface.
 */
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface WalkLineApi extends RpcService {

    /**
     * Results are deserialised into DidiWalkLineResult. The callback is marked to run on the main
     * thread, so the requester's listener is invoked there too.
     */
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    @Deserialization(com.didichuxing.foundation.gson.GsonDeserializer.class)
    @Path("/walkingguideline")
    Object fetchWalkLine(@QueryParameter("") HashMap<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcService.Callback<DidiWalkLineResult> callback);
}
