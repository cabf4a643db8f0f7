/*
 * Declares one JSON POST endpoint as an RPC service interface. The RPC library builds the request
 * from the annotations and hands the Gson-parsed PVUVResult1 to the callback.
 */
package com.garvilix.prism.tool.common.http;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.PathParameter;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.garvilix.prism.tool.common.http.model.PVUVResult1;

import java.util.Map;

public interface DataLinkHttpApi extends RpcService {

    /**
     * Query, body and path values each come as a whole map under an empty parameter name, not as
     * single named arguments. The body map is sent as JSON through the Gson serializer. The host
     * is not part of this interface.
     */
    @Path("/dataservice/gateway/v1/api/prism_visualization_pvuv")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Post(contentType = "application/json")
    void getPVUV(@QueryParameter("") Map<String, Object> headParams,
                 @BodyParameter("") Map<String, Object> bodyParams,
                 @PathParameter("") Map<String, Object> pathParams,
                 @TargetThread Callback<PVUVResult1> callback);
}
