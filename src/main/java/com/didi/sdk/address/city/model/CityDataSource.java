/*
 * Contract for loading the city list by version over RPC and for storing and reading back one
 * cached RpcCities.
 */
package com.didi.sdk.address.city.model;

import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.fastframe.base.RpcCallback;

public interface CityDataSource extends ModelMarker {

    void getCityList(int version, RpcCallback<RpcCities> callback);

    void setCitiesCache(RpcCities cities);

    RpcCities getCitiesCache();

}
