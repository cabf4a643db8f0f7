/*
 * Declares the city-list call, sent to /geo/cities under the base URL given when the service is
 * obtained; CityModel passes the common URL. The parameter map is serialized with Gson as the
 * request body and the reply is parsed into RpcCities. The callback is delivered on the main
 * thread, so handlers may update views directly. Requests pass through the RootCATransporter
 * transport and the UrlRpcInterceptorV2 interceptor.
 */
package com.didi.sdk.address.city.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

@Path("/geo")
@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface CityRpcService extends RpcService {

    @Path("/cities")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void fetchCities(@BodyParameter("") HashMap<String, Object> params,
                     @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcCities> callback);

}
