package com.sdk.poibase.homecompany;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * The home and company requests that both POI services answer, so that {@link AddressRepository}
 * can send through either.
 */
public interface IAddressCommonApi {

    /** Fetches the home and company addresses from the server. */
    void getCommonAddressNetwork(PoiSelectParam param, IHttpListener<RpcRecSug> listener);

    /** Sends the home and company changes in one batch. */
    void batchUpdateHcInfo(BatchUpdateParam param, IHttpListener<HttpResultBase> listener);
}
