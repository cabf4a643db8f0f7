package com.didi.map.google;

/**
 * The market an order-route request is for; it picks the route server (DidiSCTXUrls.getOrderRouteUrl).
 * BRAZIL is the category the one-argument requestRoute uses; it takes the default servers.
 */
public enum BizCategory {
    BRAZIL, JAPAN, AUSTRALIA, GLOBAL
}
