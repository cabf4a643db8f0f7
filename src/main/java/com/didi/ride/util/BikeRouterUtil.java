/*
 * Rewrites a route so its scheme prefix matches the running app. In the independent app,
 * TAB_APP_PREFIX becomes INDEPENDENT_APP_PREFIX, and in any other app the reverse happens; routes
 * with neither prefix are returned unchanged.
 */
package com.didi.ride.util;

public class BikeRouterUtil {
    private static final String INDEPENDENT_APP_PREFIX = "BlackHorse://bicycle";
    private static final String TAB_APP_PREFIX = "OneTravel://bike";

    /**
     * 获取适配当前app的路由，替换路由前缀
     * @param url 原始路由
     */
    public static String adapterBikeRouter(String url) {
        String realUrl = url;

        if (AppUtil.isIndependentApp()) {
            if (url.startsWith(TAB_APP_PREFIX)) {
                // String.replace swaps every occurrence of the prefix in the route, not only the
                // leading one.
                realUrl = url.replace(TAB_APP_PREFIX, INDEPENDENT_APP_PREFIX);
            }
        } else {
            if (url.startsWith(INDEPENDENT_APP_PREFIX)) {
                realUrl = url.replace(INDEPENDENT_APP_PREFIX, TAB_APP_PREFIX);
            }
        }

        return realUrl;
    }
}
