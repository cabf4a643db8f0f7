/*
 * Service that issues requests either by code and source or by URL, and reports the outcome
 * through a RequestCallback.
 */
package com.quavinex.blackhorse.baseservice.callback;

import com.didi.bike.services.ServiceInitializer;

public interface RequestService extends ServiceInitializer {

    void requestWithCode(int code, String source, RequestCallback callback);

    void requestByUrl(String url, RequestCallback callback);

}
