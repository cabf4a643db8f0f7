/*
 * Declares the remote walking route call for the RPC framework. Requests pass through
 * UrlRpcInterceptorV2 and are carried by RootCATransporter, and the response body is parsed with
 * Gson into DidiWalkLineResult.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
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

@Interception({UrlRpcInterceptorV2.class})
@Transportation(RootCATransporter.class)
public interface RpcServiceWalkLine extends RpcService {


    // The path is appended to the base url given when the service is created. The whole parameter
    // map is bound under an empty QueryParameter name instead of one named value. The callback
    // runs on the main thread.
    @Path("/walkingguideline")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchDidiWalkLine(
            @QueryParameter("") HashMap<String, Object> param,
            @TargetThread(ThreadType.MAIN) Callback<DidiWalkLineResult> callback);

}
