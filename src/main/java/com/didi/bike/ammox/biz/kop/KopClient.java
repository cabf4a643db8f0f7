package com.didi.bike.ammox.biz.kop;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.AmmoxService;

/**
 * KOP client
 */
public interface KopClient extends AmmoxService {
    /**
     * Must be called with a non-null Application before request, which otherwise throws.
     */
    void init3(Application application);

    /**
     * The program starts the client with its application.
     */
    @Override
    default void init(Context context) {
        init3((Application) context.getApplicationContext());
    }

    Lifecycle.Event getLifecycleEvent();

    <T> void request(Request<T> request, KopCallback<T> callback);

    /**
     * request under the name that callers use.
     */
    default <T> void send(Request<T> request, KopCallback<T> callback) {
        request(request, callback);
    }

    String getServerTime();

    /**
     * Milliseconds local time minus server time, 0 when none is stored.
     */
    long getTimeDiff();
}
