/*
 * Declares the order-cancel endpoint for the RPC framework as a POST to /order/cancel. The whole
 * params map is the JSON body, serialized with JSONSerializer. StringDeserializer is the named
 * deserializer, and the OfoBaseObject callback is delivered on the main thread.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoBaseObject;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

@Keep
public interface OfoCancelOrderService extends RpcService {

    @Post(contentType = "application/json")
    @Deserialization(StringDeserializer.class)
    @Path("/order/cancel")
    @Serialization(JSONSerializer.class)
    @Keep
    void orderCancel(@BodyParameter("") HashMap<String, Object> params,
                     @TargetThread(ThreadType.MAIN) Callback<OfoBaseObject> callback);

}
