package com.sdk.poibase.model.api;

import com.sdk.poibase.PoiRpcApi;

/**
 * The POI service as the model layer reaches it: the same remote calls as {@link PoiRpcApi},
 * made from its own proxy.
 */
public interface RpcApi extends PoiRpcApi {
}
