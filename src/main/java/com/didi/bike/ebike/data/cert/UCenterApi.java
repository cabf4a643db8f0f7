/*
 * Declares an RPC service with one POST call to /ucenter/v1/verifyCardIdentity. The parameter map
 * is form-serialized as the body, and the reply is Gson-decoded into VerifyCardIdentityResult. The
 * callback is marked to run on the main thread.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.services.data.VerifyCardIdentityResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface UCenterApi extends RpcService {
    /**
     * Nothing is returned directly; the result arrives only through callback, so the caller must
     * act on it there.
     */
    @Post
    @Path("/ucenter/v1/verifyCardIdentity")
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void verifyCardIdentity(@BodyParameter("") HashMap<String, Object> paramMap,
                            @TargetThread(ThreadType.MAIN) Callback<VerifyCardIdentityResult> callback);
}
