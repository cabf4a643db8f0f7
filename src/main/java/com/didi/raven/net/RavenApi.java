package com.didi.raven.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface RavenApi extends RpcService {

    /**
     * All three timeouts are fifteen seconds; responses are delivered on the main thread.
     */
    @Post
    @com.didichuxing.foundation.rpc.annotation.Deserialization(JSONDeserializer.class)
    @Serialization(com.didichuxing.foundation.net.rpc.http.FormSerializer.class)
    @Timeout(value = 15000L, readTimeout = 15000L, writeTimeout = 15000L)
    void sendRequest(@com.didichuxing.foundation.rpc.annotation.BodyParameter("") Map<String, Object> params,
                     @QueryParameter("lid") String lid,
                     @com.didichuxing.foundation.rpc.annotation.TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Posted as a JSON body, with the list sent under the name "v".
     */
    @Post(contentType = "application/json")
    @com.didichuxing.foundation.rpc.annotation.Deserialization(JSONDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    void uploadTracks(@com.didichuxing.foundation.rpc.annotation.BodyParameter("v") List<HashMap<String, Object>> map,
                      @com.didichuxing.foundation.rpc.annotation.TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

}
