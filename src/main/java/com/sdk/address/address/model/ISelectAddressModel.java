package com.sdk.address.address.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * The address page's data: recommendations, text search, geocoding and the user's home and company.
 */
public interface ISelectAddressModel {

    void getRecommendPoiList(AddressParam param, ResultCallback<RpcRecSug> callback);

    void getSuggestPoiList(AddressParam param, ResultCallback<RpcRecSug> callback);

    void getGeocodeResult(AddressParam param, RpcPoi address, ResultCallback<RpcRecSug> callback);

    void getCommonAddress(AddressParam param, ResultCallback<RpcCommon> callback);

    /** Sets home (addressType 3) or company (addressType 4) to the address. */
    void setCommonAddress(AddressParam param, RpcPoi address, ResultCallback<RpcCommon> callback);

    /** Deletes home (addressType 3) or company (addressType 4); addressName is the server's name of it. */
    void deleteCommonAddress(AddressParam param, String addressName, ResultCallback<RpcCommon> callback);

    RpcCommon getCommonAddressCache(String uid);

    void setCommonAddressCache(String uid, RpcCommon common);
}
