/*
 * Creates route-search API instances, rejecting a null context and initialising the shared network
 * client each time before returning one.
 */
package com.didichuxing.routesearchsdk;

import android.content.Context;

public class RouteSearchApiFactory {
    
    public static IRouteSearchApi create(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        initNetwork(context);
        return new RouteSearchApiImpl();
    }

    private static void initNetwork(Context context) {
        NetUtils.init(context);
    }

}
