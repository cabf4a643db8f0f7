/*
 * Declares the RPC endpoint used by HttpHelper: a JSON POST to the notify path. Gson serializes
 * the map body and deserializes the response into DChatResult, which is then passed to the
 * callback.
 */
package com.garvilix.prism.tool.realtime.http;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;

import java.util.Map;

public interface RealtimeHttpApi extends RpcService {

    @Post(contentType = "application/json")
    @Path("/feige/sendDingNotify")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void postDChatEventDetail(@BodyParameter("") Map<String, Object> params, @TargetThread RpcService.Callback<DChatResult> callback);

}
