/*
 * Declares the asynchronous requests of the unified POI service, each reporting through an
 * IHttpListener typed to its answer: RpcRecSug for recommend, text search and common-address
 * lists, HttpResultBase for deletes, history and query actions, AddCollection for adding a common
 * address, and ReverseGeoResult for reverse geocoding. Address-page requests take an AddressParam,
 * while common-address requests take a PoiSelectParam. It extends IAddressCommonApi and redeclares
 * its batchUpdateHcInfo.
 */
package com.sdk.poibase;

import com.sdk.poibase.homecompany.IAddressCommonApi;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * The unified POI service's requests that {@link PoiBaseApiFactory#createDidiDolphinApi} hands out.
 */
public interface IDolphinPoiBaseApi extends IAddressCommonApi {

    void getRecommendList(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    void getTextSearchList(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    void poiDelete(AddressParam addressParam, RpcPoiBaseInfo poiInfo, IHttpListener<HttpResultBase> listener);

    void queryDelete(AddressParam addressParam, String name, IHttpListener<HttpResultBase> listener);

    void clearHistory(AddressParam addressParam, IHttpListener<HttpResultBase> listener);

    /**
     * The two sendHistory overloads take the place either as a full RpcPoi or as its
     * RpcPoiBaseInfo alone.
     */
    void sendHistory(AddressParam addressParam, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    void sendHistory(AddressParam addressParam, RpcPoiBaseInfo poi, IHttpListener<HttpResultBase> listener);

    void queryAction(AddressParam addressParam, String name, String action, IHttpListener<HttpResultBase> listener);

    void getCommonAddress(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    void addCommonAddress(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, IHttpListener<AddCollection> listener);

    void removeCommonAddress(PoiSelectParam poiSelectParam, boolean isCommonAddress, IHttpListener<HttpResultBase> listener);

    void removeBatchAddress(PoiSelectParam poiSelectParam, IHttpListener<HttpResultBase> listener);

    void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> listener);

    void getHomeAndCompanyAddress(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    /**
     * Takes a BodyInfo besides the AddressParam and answers with the same RpcRecSug type as
     * getTextSearchList.
     */
    void getTextSearchListWithPost(AddressParam param, BodyInfo bodyInfo, IHttpListener<RpcRecSug> listener);

    @Override
    void batchUpdateHcInfo(BatchUpdateParam param, IHttpListener<HttpResultBase> listener);
}
