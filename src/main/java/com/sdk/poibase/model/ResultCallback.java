package com.sdk.poibase.model;

/**
 * Answer of a POI service request: the parsed result, or the failure of the request; the
 * {@link IHttpListener} of the address and location callers.
 */
public interface ResultCallback<T> extends IHttpListener<T> {
}
