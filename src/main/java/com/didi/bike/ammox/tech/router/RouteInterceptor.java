/*
 * Chain contract: each interceptor turns the chain's intent into a callable or delegates via
 * proceed.
 */
package com.didi.bike.ammox.tech.router;

public interface RouteInterceptor {

    RouteCallable<?> intercept(Chain chain);

    interface Chain {
        RouteIntent getIntent();

        RouteCallable<?> proceed(RouteIntent intent);
    }
}
