/*
 * Declares the unfinished-order endpoint as a form-encoded POST to /order/unfinished. The params
 * map is posted as form fields. The response reaches an OfoUnFinishedOrder callback on the main
 * thread through StringDeserializer. OfoUnFinishedOrderRequest, which has no fields of its own,
 * names this service and "unFinished".
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoUnFinishedOrder;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface OfoUnFinishedOrderService extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Deserialization(StringDeserializer.class)
    @Path("/order/unfinished")
    @Keep
    void unFinished(@BodyParameter("") HashMap<String, Object> params,
                  @TargetThread(ThreadType.MAIN) Callback<OfoUnFinishedOrder> callback);
}
