/*
 * Declares the end-order endpoint as a form-encoded POST to /ofo/finishOrder. All entries of the
 * params map are posted as form fields. The response is read with StringDeserializer and delivered
 * to an OfoEndOrderResult callback on the main thread. OfoEndOrderRequest names this service and
 * its "endOrder" method.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

@Keep
public interface OfoEndOrderService extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Deserialization(StringDeserializer.class)
    @Path("/ofo/finishOrder")
    @Keep
    void endOrder(@BodyParameter("") HashMap<String, Object> params,
                  @TargetThread(ThreadType.MAIN) Callback<OfoEndOrderResult> callback);

}
