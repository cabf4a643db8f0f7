/*
 * Runs the request through FakeAuthDeviceResponse, adapting the KOP client's callback to the
 * HttpCallback that the fake response answers with.
 */
package com.didi.openble.api.handler;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.openble.api.fake.response.FakeAuthDeviceResponse;
import com.didi.openble.api.request.AuthDeviceRequest;

/**
 * Answers a AuthDeviceRequest locally, as the fake device service does, for a KOP client.
 */
public class AuthDeviceHandler {

    /**
     * A null callback is passed on as null; otherwise a success result is forwarded as it is, and
     * onFail becomes onFailure with the same code and message.
     */
    public <T> void handle(AuthDeviceRequest request, final KopCallback<T> callback) {
        HttpCallback<T> httpCallback = callback == null ? null : new HttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFailure(code, msg);
            }
        };
        new FakeAuthDeviceResponse().performResponse(request, httpCallback);
    }
}
