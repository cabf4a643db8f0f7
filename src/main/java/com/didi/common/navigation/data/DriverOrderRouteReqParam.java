package com.didi.common.navigation.data;

/**
 * The driver side of a route request for an order.
 */
public class DriverOrderRouteReqParam {

    public String orderId;
    public String driverId;
}
