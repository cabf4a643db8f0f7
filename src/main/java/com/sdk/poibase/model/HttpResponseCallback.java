package com.sdk.poibase.model;

import java.io.IOException;

/**
 * Answer of a POI service request: the parsed result, or the failure of the request.
 */
public interface HttpResponseCallback<T> {

    void onSuccess(T result);

    void onFailure(IOException e);
}
