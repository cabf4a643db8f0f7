package com.didi.drouter.store;

import android.content.Context;

/**
 * Builds the target of a route or service, and calls methods on it by name.
 */
public interface IRouterProxy {
    Object a(Context context);

    Object a(Object instance, String method, Object[] args);
}
