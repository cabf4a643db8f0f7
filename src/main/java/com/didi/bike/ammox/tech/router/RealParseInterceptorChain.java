/*
 * Walks an ordered list of parse interceptors: proceed calls the interceptor at index with a new
 * chain one step further on, so each interceptor continues by calling proceed itself. Errors and
 * null results come back as ExceptionCallable values instead of being thrown.
 */
package com.didi.bike.ammox.tech.router;

import java.lang.reflect.Method;
import java.util.List;

public final class RealParseInterceptorChain implements ParseInterceptor.Chain {

    private final int index;
    private final List<ParseInterceptor> interceptors;
    private final RouteIntent routeIntent;


    RealParseInterceptorChain(int index, List<ParseInterceptor> interceptors, RouteIntent routeIntent) {
        this.index = index;
        this.interceptors = interceptors;
        this.routeIntent = routeIntent;
    }

    @Override
    public RouteIntent routeIntent() {
        return routeIntent;
    }

    @Override
    public Callable<?> proceed(RouteIntent intent) {
        // Past the end no interceptor produced a result; with three interceptors, the chain at
        // index 3 returns this error.
        if (index >= interceptors.size()) {
            return new ExceptionCallable(new NullPointerException("interceptors last item isn't ParseOperateInterception"));
        }
        // The next chain carries the intent passed in here, so an interceptor may replace the
        // intent before continuing.
        RealParseInterceptorChain next = new RealParseInterceptorChain(this.index + 1, interceptors, intent);
        ParseInterceptor interceptor = interceptors.get(index);

        Callable<?> callable = null;
        try {
            callable = interceptor.intercept(next);
        } catch (Exception e) {
            callable = new ExceptionCallable(e);
        }

        if (callable == null) {
            callable = new ExceptionCallable(new NullPointerException("Callable is null, parse protocol failed, wrong protocol?"));
        }
        return callable;
    }

    @Override
    public void dispenseParseRouteIntentException(Exception e, RouteIntent intent) {
        BikeRouter.dispenseParseRouteIntentException(e, intent);
    }

    @Override
    public void dispenseParseParamException(Exception e, List<String> params, Method m) {
        BikeRouter.dispenseParseParamException(e, params, m);
    }
}
