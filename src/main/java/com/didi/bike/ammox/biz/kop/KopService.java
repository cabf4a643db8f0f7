/*
 * Declares the collected service that sends requests: it is initialized with the Application,
 * reports a lifecycle state, dispatches a request to a typed callback, and exposes server time and
 * a time offset.
 */
package com.didi.bike.ammox.biz.kop;

import android.app.Application;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

@ServiceCollection
public interface KopService extends AmmoxService {

    void init(Application context);

    Lifecycle.Event getState();

    <T> void performRequest(Request<T> request, HttpCallback<T> callback);

    /**
     * performRequest under the name that request senders use.
     */
    default <T> void request(Request<T> request, HttpCallback<T> callback) {
        performRequest(request, callback);
    }

    /**
     * Returned as a string because RequestBuilder puts it unchanged into the signed timestamp
     * parameter.
     */
    String getCurrentServerTimeMillis();

    long getKopTimeDiff();

}
