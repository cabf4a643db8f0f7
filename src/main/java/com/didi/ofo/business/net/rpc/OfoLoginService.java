/*
 * Declares the login endpoint as a JSON POST to /oauth/login. The params map is serialized by
 * JSONSerializer as the body. The result reaches an OfoLoginInfo callback on the main thread
 * through StringDeserializer. OfoLoginRequest names this service and the "getLoginInfo" method.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoLoginInfo;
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
public interface OfoLoginService extends RpcService {

    @Post(contentType = "application/json")
    @Deserialization(StringDeserializer.class)
    @Path("/oauth/login")
    @Serialization(JSONSerializer.class)
    @Keep
    void getLoginInfo(@BodyParameter("") HashMap<String, Object> params,
                  @TargetThread(ThreadType.MAIN) Callback<OfoLoginInfo> callback);
}
