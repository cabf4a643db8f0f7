package com.didi.drouter.api;

import android.content.Context;
import android.util.Log;

import com.didi.drouter.store.IRouterProxy;
import com.didi.drouter.store.RouterStore;

/**
 * Finds the service of an interface, the one under an alias when one is set. getService returns
 * a new instance, or null when none is registered.
 */
public class ServiceBuilder<T> {
    private static final String TAG = "DRouter";

    private final Class<T> mType;
    private String mAlias;

    ServiceBuilder(Class<T> type) {
        mType = type;
    }

    public ServiceBuilder<T> setAlias(String alias) {
        mAlias = alias;
        return this;
    }

    /**
     * The proxies build their target from the application context; the parameters are not used.
     */
    public T getService(Object... params) {
        Context context = DRouter.getContext();
        for (IRouterProxy proxy : RouterStore.getServiceProxies(mType, mAlias)) {
            Object instance = proxy.a(context);
            if (mType.isInstance(instance)) {
                return mType.cast(instance);
            }
        }
        Log.w(TAG, "no service " + mType.getName() + (mAlias == null ? "" : " alias " + mAlias));
        return null;
    }
}
