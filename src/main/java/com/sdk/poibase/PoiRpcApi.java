/*
 * Maps each POI service path to one method; the RPC framework builds the call from the
 * annotations, parses every answer with the Gson deserializer into the callback's type and
 * delivers it on the main thread. Reads put their params in the query and sendHistory,
 * recordClickPoi and batchUpdate put them in the body, so a new endpoint must pick the matching
 * annotation.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.util.Map;

/**
 * The POI service's remote calls. Each params map is spread into the query (or the form body
 * for the writes); the header maps have no annotation of the RPC factory to carry them, so the
 * factory's own headers are sent instead.
 */
@Deserialization(GsonDeserializer.class)
public interface PoiRpcApi extends RpcService {

    /**
     * Answers as ReverseStationsInfo, the type that PoiApi.getReverseStations hands to its
     * callbacks.
     */
    @Path("/poiservice/poiinfo")
    Object getPoiInfo(@QueryParameter("") Map<String, Object> params, Map<String, String> headers,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ReverseStationsInfo> callback);

    @Path("/poiservice/recommend")
    Object getRecommend(@QueryParameter("") Map<String, Object> params, Map<String, String> headers,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    /**
     * textSearch, geocode, getHomeAndCompany, reverseGeo and getParkLine take only the params map
     * and the callback, with no headers argument.
     */
    @Path("/poiservice/textsearch")
    Object textSearch(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    @Path("/poiservice/geocode")
    Object geocode(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    /**
     * A write: the map goes into the request body, and the answer is parsed as the plain
     * HttpResultBase.
     */
    @Path("/poiservice/sendaddresshistory")
    Object sendHistory(@BodyParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path("/poiservice/recordclickpoi")
    Object recordClickPoi(@BodyParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path("/poiservice/gethomeandcompany")
    Object getHomeAndCompany(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    @Path("/poiservice/reversegeo")
    Object reverseGeo(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ReverseGeoResult> callback);

    /**
     * End point and drop-off lookups have the same shape as getPoiInfo: query params, a headers
     * map, and their own info type as the answer.
     */
    @Path("/poiservice/getendpoint")
    Object getEndPoint(@QueryParameter("") Map<String, Object> params, Map<String, String> headers,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<EndPointInfo> callback);

    @Path("/poiservice/getdropoffinfo")
    Object getDropOffPoint(@QueryParameter("") Map<String, Object> params, Map<String, String> headers,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<DropOffPointInfo> callback);

    @Path("/poiservice/parkline")
    Object getParkLine(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ParkLineInfo> callback);

    /**
     * The one write that also takes a headers map; it answers with HttpResultBase like the other
     * writes.
     */
    @Path("/poiservice/batchupdate")
    Object batchUpdate(@BodyParameter("") Map<String, Object> params, Map<String, String> headers,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);
}
