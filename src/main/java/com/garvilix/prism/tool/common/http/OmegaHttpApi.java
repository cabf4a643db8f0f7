/*
 * Declares eight endpoints as RPC service interface methods. Each takes a map of query parameters
 * and a callback that receives a Gson-deserialized result model, and the upload also takes a file.
 * The host is not part of this interface.
 */
package com.garvilix.prism.tool.common.http;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.garvilix.prism.tool.common.http.model.FunnelDetailResult;
import com.garvilix.prism.tool.common.http.model.FunnelListResult;
import com.garvilix.prism.tool.common.http.model.PVUVResult;
import com.garvilix.prism.tool.common.http.model.PageTimeResult;
import com.garvilix.prism.tool.common.http.model.PageTimeTotalResult;
import com.garvilix.prism.tool.common.http.model.PointInfoResult;
import com.garvilix.prism.tool.common.http.model.UploadResult;

import java.io.File;
import java.util.Map;

public interface OmegaHttpApi extends RpcService {

    /**
     * Sends the file as a multipart part named "image". No serializer is declared, because only
     * the response is parsed with Gson.
     */
    @Path("/ba/api/point/upload_img")
    @Deserialization(value = GsonDeserializer.class)
    @Post(contentType = "multipart/form-data")
    void uploadPicture(@QueryParameter("") Map<String, Object> headParams,
                       @BodyParameter(value = "image") File imageFile,
                       @TargetThread Callback<UploadResult> callback);


    /**
     * A JSON content type and a Gson serializer are declared but there is no body parameter, so
     * all input travels in the query map.
     */
    @Path("/ba/api/point/point_is_exist")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Post(contentType = "application/json")
    void isPointRegistered(@QueryParameter("") Map<String, Object> headParams,
                           @TargetThread Callback<PointInfoResult> callback);

    /**
     * A POST with no body, so the funnel to fetch must be named in the query map.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Post
    @Path("/omega-compute/funnel/get_funnel_result")
    void getFunnelDetail(@QueryParameter("") Map<String, Object> headParams,
                         @TargetThread Callback<FunnelDetailResult> callback);

    /**
     * Fetched with a GET, unlike getFunnelDetail above, which posts.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Get
    @Path("/omega-compute/funnel/get_funnel_board")
    void getFunnelList(@QueryParameter("") Map<String, Object> headParams,
                       @TargetThread Callback<FunnelListResult> callback);

    /**
     * Returns PVUVResult, a different model from the PVUVResult1 used by the other two API
     * interfaces.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Get
    @Path("/api/native/pvuv")
    void getPVUVFormOmega(@QueryParameter("") Map<String, Object> headParams,
                          @TargetThread Callback<PVUVResult> callback);

    /**
     * Shares the PointInfoResult model with isPointRegistered but is fetched with a GET.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Get
    @Path("/ba/api/point/get_point_info")
    void getPointInfo(@QueryParameter("") Map<String, Object> headParams,
                      @TargetThread Callback<PointInfoResult> callback);

    @Deserialization(value = GsonDeserializer.class)
    @Get
    @Path("/omega-compute/get_task_result")
    void getH5PageTime(@QueryParameter("") Map<String, Object> headParams,
                       @TargetThread Callback<PageTimeTotalResult> callback);

    /**
     * Returns PageTimeResult, while PrismHttpApi's method of the same name returns
     * PageTimeTotalResult.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Get
    @Path("/point-api/get_page_quota")
    void getNativePageTime(@QueryParameter("") Map<String, Object> headParams,
                           @TargetThread Callback<PageTimeResult> callback);
}
