/*
 * Declares a form-encoded POST that reports its result to a String callback on the main thread.
 * Unlike the other services here it has no @Path annotation.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface OfoDepartureReverseRpcService extends RpcService {
    /**
     * The same params map is annotated as both the body parameter and the query parameter. The
     * method returns Object rather than void.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Deserialization(StringDeserializer.class)
    @Keep
    Object fetchReverseLocation(@BodyParameter("") @QueryParameter("") HashMap<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) RpcService.Callback<String> back);
}
