/*
 * Posts JSON to the same "/faas/callFn" path for all four methods, with Gson on both request and
 * response. Because the path alone does not tell the calls apart, the parameters the caller fills
 * in decide what each request does. Two of the methods also send a body map.
 */
package com.garvilix.prism.tool.common.http;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.garvilix.prism.tool.common.http.model.FunnelListResult;
import com.garvilix.prism.tool.common.http.model.PVUVResult1;
import com.garvilix.prism.tool.common.http.model.PageTimeTotalResult;

import java.util.Map;

public interface PrismHttpApi extends RpcService {

    /**
     * Has no body parameter, so despite the JSON content type all input goes in the query map.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Post(contentType = "application/json")
    @Path("/faas/callFn")
    void getNativePageTime(@QueryParameter("") Map<String, Object> headParams,
                           @TargetThread Callback<PageTimeTotalResult> callback);

    /**
     * Same path and result type as getNativePageTime above, but also sends bodyParams as a JSON
     * body.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Post(contentType = "application/json")
    @Path("/faas/callFn")
    void getH5PageTime(@QueryParameter("") Map<String, Object> headParams,
                       @BodyParameter("") Map<String, Object> bodyParams,
                       @TargetThread Callback<PageTimeTotalResult> callback);

    /**
     * Only the query map separates this call from the others on the same path.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Post(contentType = "application/json")
    @Path("/faas/callFn")
    void getFunnelList(@QueryParameter("") Map<String, Object> headParams,
                       @TargetThread Callback<FunnelListResult> callback);

    /**
     * Shares the PVUVResult1 response model with DataLinkHttpApi.getPVUV, so both sources yield
     * the same parsed type.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Post(contentType = "application/json")
    @Path("/faas/callFn")
    void getPVUVFromOther(@QueryParameter("") Map<String, Object> headParams,
                          @BodyParameter("") Map<String, Object> bodyParams,
                          @TargetThread Callback<PVUVResult1> callback);

}
