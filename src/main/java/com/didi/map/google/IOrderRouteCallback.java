/*
 * Reports an order-route request's start, then its result or error message.
 */
package com.didi.map.google;

import com.didi.map.google.model.OrderRouteRes;

public interface IOrderRouteCallback {
    void onResult(OrderRouteRes routeRes, String errMsg);

    void onRequestStart();
}
