/*
 * Declares two remote calls: one posts form-encoded parameters with a query value, and the other
 * posts a list of track maps as JSON. Both decode the reply as a JSON object and deliver the
 * callback on the main thread.
 */
package com.didi.raven.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface RavenApi extends RpcService {

    /**
     * Each map entry becomes a form field in the body, while lid is added to the URL as a query
     * parameter. The connect, read and write timeouts are each 15000 ms (15 seconds).
     */
    @Post
    @Deserialization(JSONDeserializer.class)
    @Serialization(com.didichuxing.foundation.net.rpc.http.FormSerializer.class)
    @Timeout(value = 15000L, readTimeout = 15000L, writeTimeout = 15000L)
    void sendRequest(@BodyParameter("") Map<String, Object> params,
                     @QueryParameter("lid") String lid,
                     @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * The list is bound to body parameter v and serialized with Gson as JSON. Unlike sendRequest,
     * this call sets no explicit timeout.
     */
    @Post(contentType = "application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer.class)
    void uploadTracks(@BodyParameter("v") List<HashMap<String, Object>> map,
                      @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

}
