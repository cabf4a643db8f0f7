/*
 * Reports that a route-plan request started, then its result or an error message.
 */
package com.didi.map.google;

import com.didi.map.google.model.RoutePlanWrapper;

public interface IRoutePlanCallback {
    /**
     * 路线规划已返回
     */
    void onRoutePlanResult(RoutePlanWrapper routePlanWrapper, String errMsg);

    /**
     * 路线规划已发起
     */
    void onRoutePlanStart();
}
