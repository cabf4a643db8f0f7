/*
 * Declares the remote call that fetches the city list. The RPC framework builds the request from
 * the annotations: it joins the interface path "/geo" with the method path "/cities", sends the
 * request through the declared transporter and interceptor, and parses the JSON reply into an
 * RpcCities. Callers pass a map of query values and receive the parsed list in the callback.
 */
package com.sdk.poibase.model.city;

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

/**
 * The city list of the address picker: /geo/cities, through the root-CA transporter and the URL
 * interceptor, as {@link com.didi.sdk.address.city.net.RpcCityService} sends it.
 */
@Transportation(RootCATransporter.class)
@Path("/geo")
@Interception({UrlRpcInterceptorV2.class})
public interface RpcCityService extends RpcService {

    // Gson writes the request and reads the answer. TargetThread(MAIN) delivers the callback on
    // the main thread, so a handler may update views directly.
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/cities")
    void getCityList(@QueryParameter("") HashMap<String, Object> postData,
                     @TargetThread(ThreadType.MAIN) Callback<RpcCities> callback);
}
