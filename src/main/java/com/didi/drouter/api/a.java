package com.didi.drouter.api;

import android.app.Application;

import com.didi.drouter.router.Request;

/**
 * Obfuscated twin of {@link DRouter}: a(Application) is init, a(String) and a(Class) are build.
 */
public class a {

    public static void a(Application application) {
        DRouter.init(application);
    }

    public static Request a(String uri) {
        return DRouter.build(uri);
    }

    public static <T> ServiceBuilder<T> a(Class<T> type) {
        return DRouter.build(type);
    }
}
