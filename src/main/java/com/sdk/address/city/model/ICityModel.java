package com.sdk.address.city.model;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;

/**
 * The city list of the address picker: fetched from the server, and cached between runs.
 */
public interface ICityModel {

    /**
     * @param version the version of the cached city list
     */
    void getCityList(int version, ResultCallback<RpcCities> callback);

    void setCitiesCache(RpcCities rpcCities);

    RpcCities getCitiesCache();
}
