/*
 * Keeps the last provider given to setCallback and the Context given to init. A Handler on the
 * main looper is created when the object is constructed.
 */
package com.didi.bike.ammox.tech.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.bike.ammox.Provider;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(value = 2)
public class DefaultCallbackRegistry implements CallbackRegistry {
    private Handler mainHandler;
    private Context context;
    private Provider<String> provider;

    public DefaultCallbackRegistry() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setCallback(Provider<String> callback) {
        // Each call replaces the earlier provider, and passing null clears it.
        provider = callback;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
