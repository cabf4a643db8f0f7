/*
 * Declares the RPC call that saves visual event mappings. The list of maps is serialised by Gson
 * into a "data" body field and sent as a JSON POST to the mapping-save path on the domain the
 * service was created with. PrismRpcInterceptor adds the identity and token headers, and the reply
 * arrives through the callback as a Gson-parsed VisualResult.
 */
package com.garvilix.prism.tool.visual.http;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.garvilix.prism.tool.visual.http.model.VisualResult;

import java.util.List;
import java.util.Map;

public interface VisualHttpApi extends RpcService {

    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "application/json")
    @Interception(VisualHttpHelper.PrismRpcInterceptor.class)
    @Path("/ba/api/point/visual/mapping/save")
    void eventMappingSave(@BodyParameter("data") List<Map<String, Object>> data,
                          @TargetThread Callback<VisualResult> callback);
}
