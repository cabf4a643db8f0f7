/*
 * Declares the two unlock calls as annotated methods on an RpcService interface. Each call posts
 * its params map as a JSON body to a path and delivers the reply, through StringDeserializer, to a
 * Callback on the main thread. The callback types differ: OfoUnlockInfo for the unlock itself and
 * OfoUnlockTime for the timing query.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.model.OfoUnlockTime;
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
public interface OfoUnlockService extends RpcService {

    /**
     * The empty BodyParameter name passes the map as the whole request body rather than as one
     * named field.
     */
    @Post(contentType = "application/json")
    @Deserialization(StringDeserializer.class)
    @Path("/order/unlock")
    @Serialization(JSONSerializer.class)
    @Keep
    void unlock(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<OfoUnlockInfo> callback);

    /**
     * Shares its settings with unlock; only the path and the callback's result type differ.
     */
    @Post(contentType = "application/json")
    @Deserialization(StringDeserializer.class)
    @Path("/order/unlocktime")
    @Serialization(JSONSerializer.class)
    @Keep
    void unlocktime(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<OfoUnlockTime> callback);
}
