/*
 * One step of the parse chain: intercept reads chain.routeIntent() and either returns its own
 * Callable or calls proceed with a RouteIntent to continue.
 */
package com.didi.bike.ammox.tech.router;

import java.lang.reflect.Method;
import java.util.List;

public interface ParseInterceptor {

    interface Chain {

        RouteIntent routeIntent();

        void dispenseParseRouteIntentException(Exception e, RouteIntent routeIntent);

        void dispenseParseParamException(Exception e, List<String> rawParams, Method methodInfo);

        Callable<?> proceed(RouteIntent routeIntent);
    }

    Callable<?> intercept(Chain chain);
}
