package com.sdk.poibase;

import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Lets the host app answer the address page's queries itself instead of the search service.
 */
public interface AddressQueryGetter {

    void addressQuery(String query, IHttpListener<RpcRecSug> listener);
}
