/*
 * Declares the POI requests handed out by PoiApiFactory, each asynchronous with its answer
 * delivered to a typed callback: recommend, text search, geocode and home-and-company return an
 * RpcRecSug; history, click records and batch updates return an HttpResultBase; and reverse
 * geocoding, end point and drop-off lookups return their own info types.
 */
package com.sdk.poibase;

import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResponseCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * The POI requests that {@link PoiApiFactory} hands out.
 */
public interface PoiApi {

    /**
     * Two overloads take the same stations request with either an HttpResponseCallback or a
     * ResultCallback; the caller passes the url instead of it being fixed here.
     */
    void getReverseStations(PoiInfoParam poiInfoParam, String url, HttpResponseCallback<ReverseStationsInfo> callback);

    void getReverseStations(PoiInfoParam poiInfoParam, String url, ResultCallback<ReverseStationsInfo> callback);

    void getRecommend(AddressParam param, HttpResponseCallback<RpcRecSug> callback);

    void searchText(AddressParam param, HttpResponseCallback<RpcRecSug> callback);

    /**
     * geocode takes an extra RpcPoi besides the AddressParam, and its answer has the same
     * RpcRecSug type as recommend and text search.
     */
    void geocode(AddressParam param, RpcPoi fill, HttpResponseCallback<RpcRecSug> callback);

    void sendHistory(AddressParam histroyParams, RpcPoiBaseInfo targetPoi, HttpResponseCallback<HttpResultBase> callback);

    void recordClickPoi(AddressParam param, RpcPoiBaseInfo poi, HttpResponseCallback<HttpResultBase> callback);

    void getHomeAndCompany(AddressParam addressParam, HttpResponseCallback<RpcRecSug> callback);

    void reverseGeo(ReverseGeoParam param, HttpResponseCallback<ReverseGeoResult> callback);

    void getEndPoint(EndPointParam endPointParam, HttpResponseCallback<EndPointInfo> callback);

    void getDropOffPoint(DropOffPointParam dropOffPointParam, HttpResponseCallback<DropOffPointInfo> callback);

    void batchUpdate(BatchUpdateParam requestParam, HttpResponseCallback<HttpResultBase> callback);
}
