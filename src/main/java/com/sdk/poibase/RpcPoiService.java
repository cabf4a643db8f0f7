/*
 * Declares the POI service's remote calls for the library's RPC layer, which builds each request
 * from the annotations. @Path picks the endpoint, and the answer is parsed with Gson into the
 * callback's type and handed to the callback on the main thread. Search calls answer with
 * RpcRecSug, and change calls with HttpResultBase.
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
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.util.Map;

/**
 * The unified POI service's remote calls: each params map is spread into the query, a body map
 * or object goes in the request body.
 */
@Deserialization(GsonDeserializer.class)
public interface RpcPoiService extends RpcService {

    /**
     * Unlike most calls here, it also sends a body map alongside the query params.
     */
    @Path("/poiservice/recommend")
    Object getRecommendPoiList(@QueryParameter("") Map<String, Object> params,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * Text search with the query params only; it returns the same RpcRecSug shape as
     * recommendations.
     */
    @Path("/poiservice/textsearch")
    Object getSugPoiList(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * Same path as getSugPoiList, plus a BodyInfo object sent in the request body; the answer type
     * is the same.
     */
    @Path("/poiservice/textsearch")
    Object textsearchWithPost(@QueryParameter("") Map<String, Object> params, @BodyParameter("") BodyInfo body,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * The delete and history calls answer only with errno and errmsg, so check isSuccess on the
     * result, since a received answer can still carry a nonzero errno.
     */
    @Path("/poiservice/poidelete")
    Object poiDelete(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Path("/poiservice/querydelete")
    Object queryDelete(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Path("/poiservice/clearhistory")
    Object clearHistory(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Path("/poiservice/sendaddresshistory")
    Object sendHistory(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Path("/poiservice/queryaction")
    Object queryAction(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * Answers with RpcRecSug, whose home_poi, company_poi and updateTime
     * HomeCompanyManager.updateHomeCompany stores.
     */
    @Path("/poiservice/getcommonaddress")
    Object getCommonAddress(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * Answers with AddCollection rather than HttpResultBase.
     */
    @Path("/poiservice/addcommonaddress")
    Object addCommonAddress(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<AddCollection> callback);

    @Path("/poiservice/removecommonaddress")
    Object removeCommonAddress(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * Reverse geocoding, answered as ReverseGeoResult.
     */
    @Path("/poiservice/reversegeo")
    Object getReversePoiResult(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<ReverseGeoResult> callback);

    /**
     * Takes a body map such as BatchUpdateParam.getBodyMap builds, with the switches, the update
     * time and the JSON texts of home, company and grouped places.
     */
    @Path("/poiservice/batchupdate")
    Object batchUpdateHcInfo(@QueryParameter("") Map<String, Object> params,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);
}
