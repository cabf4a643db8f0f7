/*
 * Declares four asynchronous POI requests on top of IAddressCommonApi, each answering through an
 * IHttpListener: click and history records with an AddressParam and the chosen place, then a park
 * line lookup and a reverse geocode, each with its own param type.
 */
package com.sdk.poibase;

import com.sdk.poibase.homecompany.IAddressCommonApi;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * The POI requests that {@link PoiBaseApiFactory#createDidiApi} hands out, answering through
 * {@link IHttpListener}.
 */
public interface IPoiBaseApi extends IAddressCommonApi {

    void recordClickPoi(AddressParam param, RpcPoiBaseInfo poi, IHttpListener<HttpResultBase> listener);

    void sendHistory(AddressParam param, RpcPoiBaseInfo poi, IHttpListener<HttpResultBase> listener);

    void getParkLine(ParkLineParam param, IHttpListener<ParkLineInfo> listener);

    void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> listener);
}
