package com.sdk.poibase.homecompany;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * Home and company addresses of the signed-in user: read from the local store, changed locally
 * and sent to the server in one batch.
 */
public interface IAddressApi {

    AddressModel getHomeAndCompany(String userId);

    boolean updateHome(PoiSelectParam param, RpcPoi home);

    boolean updateCompany(PoiSelectParam param, RpcPoi company);

    boolean updateHomeAndCompany(PoiSelectParam param, RpcPoi home, RpcPoi company);

    boolean deleteHome(PoiSelectParam param);

    boolean deleteCompany(PoiSelectParam param);

    boolean deleteHomeAndCompany(PoiSelectParam param);

    void batchUpdateHcInfoSync(PoiSelectParam param, boolean switchOn, OnBatchAddressListener onBatchAddressListener);
}
