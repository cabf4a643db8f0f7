/*
 * Supplies the web and activity routers to the base RouterFactory, each built with the interceptor
 * held in a static field. Each router keeps the interceptor it was built with, so
 * setRouteInterceptor must run before a router is created, and destory() only affects routers
 * created afterwards.
 */
package com.didi.pay.router;

import android.content.Intent;

import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouterFactory;

public class PayRouterFactory extends RouterFactory {

    private static RouteInterceptor sRouteInterceptor;

    public static void setRouteInterceptor(RouteInterceptor interceptor) {
        sRouteInterceptor = interceptor;
    }

    @Override
    protected IPayRouter getWebRouter() {
        return new PayWebRouter(sRouteInterceptor);
    }

    @Override
    protected IPayRouter getActivityRouter() {
        return new ActivityRouter(sRouteInterceptor);
    }

    public static void destory() {
        sRouteInterceptor = null;
    }

    public static RouteInterceptor getRouteInterceptor() {
        return sRouteInterceptor;
    }

    public interface RouteInterceptor {
        /**
         * Returns the intent to launch; PayWebRouter launches nothing when this is null.
         */
        Intent process(Intent reqIntent, int requestCode);
    }
}
