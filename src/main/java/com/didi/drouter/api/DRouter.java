package com.didi.drouter.api;

import android.app.Application;
import android.content.Context;

import com.didi.drouter.router.Request;

/**
 * Entry of the router: pages by path, services by interface. init keeps the application, whose
 * context builds services and starts pages when no context is given.
 */
public class DRouter {
    private static volatile Application sApplication;

    public static void init(Application application) {
        if (application != null) {
            sApplication = application;
        }
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Request build(String uri) {
        return new Request(uri);
    }

    public static <T> ServiceBuilder<T> build(Class<T> type) {
        return new ServiceBuilder<>(type);
    }
}
