/*
 * Declares a form-encoded POST to /order/currentPriceAndDistance. The same params map is annotated
 * as both body and query parameter. StringDeserializer reads the response for an
 * OfoOnServiceRideInfo callback on the main thread. The method carries @Keep, but the interface
 * itself has no @Keep annotation.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoOnServiceRideInfo;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface OfoOnServiceRideInfoService extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Deserialization(StringDeserializer.class)
    @Path("/order/currentPriceAndDistance")
    @Keep
    void currentPriceAndDistance(@BodyParameter("") @QueryParameter("") HashMap<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) Callback<OfoOnServiceRideInfo> callback);

}
