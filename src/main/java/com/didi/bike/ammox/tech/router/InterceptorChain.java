/*
 * Walks a list of interceptors in order: each chain object points at one position, and proceed
 * runs that interceptor with a new chain at the next position, carrying the intent it was handed.
 * An interceptor continues routing by calling proceed on the chain it received, possibly with a
 * changed intent.
 */
package com.didi.bike.ammox.tech.router;

import java.util.List;

public final class InterceptorChain implements RouteInterceptor.Chain {

    private final int                     index;
    private final List<RouteInterceptor>  interceptors;
    private final RouteIntent             intent;

    InterceptorChain(int index, List<RouteInterceptor> interceptors, RouteIntent intent) {
        this.index = index;
        this.interceptors = interceptors;
        this.intent = intent;
    }

    @Override
    public RouteIntent getIntent() {
        return intent;
    }

    @Override
    public RouteCallable<?> proceed(RouteIntent intent) {
        // Running past the end means no interceptor produced a callable, so an error callable is
        // returned instead of throwing.
        if (index >= interceptors.size()) {
            return new ErrorCallable(new NullPointerException("interceptors last item isn't ParseOperateInterception"));
        }

        RouteInterceptor.Chain chain = new InterceptorChain(index + 1, interceptors, intent);
        RouteInterceptor current = interceptors.get(index);
        RouteCallable<?> c = null;
        try {
            c = current.intercept(chain);
        } catch (Exception e) {
            c = new ErrorCallable(e);
        }

        if (c == null) {
            c = new ErrorCallable(new NullPointerException("Callable is null, parse protocol failed, wrong protocol?"));
        }
        return c;
    }
}
