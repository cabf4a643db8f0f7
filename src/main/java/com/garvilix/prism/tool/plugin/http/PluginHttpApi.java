/*
 * Declares the three plugin endpoints as an RpcService interface, which PluginHttpHelper turns
 * into a live client with RpcServiceFactory. Each method takes its query parameters as one map,
 * uses Gson for serialization and deserialization, and hands the parsed result to a callback
 * instead of returning it. The two list calls are GETs whose responses parse into
 * RequirementDataBean and TaskDataBean; the report call is a JSON POST whose response is taken as
 * a plain Object.
 */
package com.garvilix.prism.tool.plugin.http;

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
import com.garvilix.prism.tool.plugin.http.model.RequirementDataBean;
import com.garvilix.prism.tool.plugin.http.model.TaskDataBean;

import java.util.Map;

public interface PluginHttpApi extends RpcService {
    /**
     * The path is resolved against the domain that PluginHttpHelper passes to the factory.
     */
    @Path("/ba/api/plugin/get_demand_list")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Get(headers = {"contentType:application/x-www-form-urlencoded"})
    void getRequirementList(
            @QueryParameter("") Map<String, Object> querys,
            @TargetThread Callback<RequirementDataBean> callback);

    @Path("/ba/api/plugin/get_task_list")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Get(headers = {"contentType:application/x-www-form-urlencoded"})
    void getTaskList(
            @QueryParameter("") Map<String, Object> querys,
            @TargetThread Callback<TaskDataBean> callback);

    /**
     * The query map carries the caller identification, while the body map holds the event data,
     * serialized by Gson as JSON.
     */
    @Path("ba/api/plugin/event/report")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "application/json")
    void reportEvent(
            @QueryParameter("") Map<String, Object> querys,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread Callback<Object> callback);
}
