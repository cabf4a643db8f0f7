/*
 * Pairs the ride info window key with a bicycle number, a time and a price. The constructor sets
 * all three, in that order.
 */
package com.didi.ofo.business.event;

/**
 * 订单出行中状态下，小车的信息窗
 */
public final class OfoOnServiceInfoWindowEvent {
    public static final String showRideInfoWindow = "show_ride_info_window";

    public String bicycleNo;
    public long time;
    public double price;

    public OfoOnServiceInfoWindowEvent(String no, long t, double p) {
        bicycleNo = no;
        time = t;
        price = p;
    }
}
