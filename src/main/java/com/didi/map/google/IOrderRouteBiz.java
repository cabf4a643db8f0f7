package com.didi.map.google;

/**
 * Route request entry points for an order.
 */
public interface IOrderRouteBiz {
    /**
     *
     * @param reqModel object to construct http request
     * @param callback http request result object
     */

    void requestRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback);
    /**
     *
     * @param reqModel object to construct http request
     * @param callback http request result object
     * @param bizCategory business category
     * @param isDriver from driver or passenger
     */

    void requestRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback, BizCategory bizCategory, boolean isDriver);
}
