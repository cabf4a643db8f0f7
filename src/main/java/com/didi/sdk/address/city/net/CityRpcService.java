package com.didi.sdk.address.city.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didichuxing.foundation.gson.GsonDecoder;
import com.didichuxing.foundation.gson.GsonEncoder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.k;
import com.didichuxing.foundation.rpc.annotation.Body;
import com.didichuxing.foundation.rpc.annotation.CallbackThread;
import com.didichuxing.foundation.rpc.annotation.Decoder;
import com.didichuxing.foundation.rpc.annotation.Encoder;
import com.didichuxing.foundation.rpc.annotation.Interceptor;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transporter;

import java.util.HashMap;

/**
 * Full path is the common URL plus /geo/cities, sent through the certificate transporter and the
 * URL interceptor.
 */
@Path("/geo")
@Transporter(RootCATransporter.class)
@Interceptor(UrlRpcInterceptorV2.class)
public interface CityRpcService extends k {

    /**
     * The whole map becomes the Gson-encoded body; the callback is delivered on the main thread so
     * it may touch views.
     */
    @Path("/cities")
    @Encoder(GsonEncoder.class)
    @Decoder(GsonDecoder.class)
    void fetchCities(@Body("") HashMap<String, Object> params,
                     @CallbackThread(ThreadType.MAIN) RpcService.Callback<RpcCities> callback);

}
