/*
 * Callback pair for a route search: success delivers the route-plan result with a trace id, while
 * error carries no detail.
 */
package com.didichuxing.routesearchsdk;

import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;

public interface IRouteSearchCallback {
    /**
     * 成功返回具体的protobuf结构
     */
    public void onSuccess(RoutePlanRes res, String traceId);

    /**
     * 异常回调
     */
    public void onError();
}
