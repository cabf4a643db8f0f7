/*
 * Declares the reverse-geocoding RPC that ReverseEntrance calls, with the transporter and URL
 * interceptor classes attached to the whole interface by annotation.
 */
package com.didi.sdk.map.walknavi.reversegeotop;

import com.didi.map.certificateencryption.RootCATransporter;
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
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceReverse extends RpcService {
    @Path("/reversegeotop")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchReverseLocation(@QueryParameter("") HashMap<String, Object> param,
                                @TargetThread(ThreadType.MAIN) Callback<ReverseResult> callback);
}
