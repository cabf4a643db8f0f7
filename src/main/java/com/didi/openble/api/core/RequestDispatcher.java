/*
 * Answers KopClient requests locally instead of over a network, picking a handler by the request's
 * runtime class. Auth requests go to AuthDeviceHandler, device-data reports go to
 * ReportDeviceDataHandler, and any other request fails through its callback. The remaining
 * interface methods do nothing and return null or 0.
 */
package com.didi.openble.api.core;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.kop.KopClient;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.openble.api.handler.AuthDeviceHandler;
import com.didi.openble.api.handler.ReportDeviceDataHandler;
import com.didi.openble.api.request.AuthDeviceRequest;
import com.didi.openble.api.request.ReportDeviceDataRequest;

public class RequestDispatcher implements KopClient {
    @Override
    public void init3(Application application) {

    }

    @Override
    public void init2(Context context) {

    }

    @Override
    public String getServerTime() {
        return null;
    }

    @Override
    public long getTimeDiff() {
        return 0;
    }

    @Override
    public <T> void request(Request<T> request, KopCallback<T> callback) {
        // A fresh handler is created for each call, so no state is carried between requests.
        if (request instanceof AuthDeviceRequest) {
            AuthDeviceHandler handler = new AuthDeviceHandler();
            // The handler takes over the callback; this method does not call it on this path.
            handler.handle((AuthDeviceRequest) request, callback);
        } else if (request instanceof ReportDeviceDataRequest) {
            ReportDeviceDataHandler handler = new ReportDeviceDataHandler();
            handler.handle((ReportDeviceDataRequest) request, callback);
        } else {
            // With no callback, an unmatched request is dropped without any signal.
            if (callback != null) {
                // Failure code 999302 with a message saying no matching interface was found.
                callback.onFailure(999302, "找不到对应的接口");
            }
        }
    }

    @Override
    public Lifecycle.Event getLifecycleEvent() {
        return null;
    }
}
