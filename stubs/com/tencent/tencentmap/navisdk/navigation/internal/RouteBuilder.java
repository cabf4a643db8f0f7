// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import com.tencent.tencentmap.navisdk.navigation.NaviRoute;

import java.util.ArrayList;

/**
 * Makes routes of a mixed-route search's answer. The engine that parses the route data is not
 * here: an answer gives no route.
 */
public class RouteBuilder {
    public static ArrayList<NaviRoute> buildRoutes(RouteSearchResult result, boolean offRoute, int mixRouteOption) {
        return new ArrayList<>();
    }
}
