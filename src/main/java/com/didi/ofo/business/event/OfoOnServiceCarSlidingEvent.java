/*
 * Pairs one event key with the bicycle number, latitude and longitude given to the constructor, in
 * that order. The fields stay public, so they can change after construction.
 */
package com.didi.ofo.business.event;

/**
 * 滑动停留在小车上
 */
public class OfoOnServiceCarSlidingEvent {
    public static final String onServiceCarSlidingEvent = "ofo_on_service_car_sliding_event";

    public String bicycleNo;
    public double lat;
    public double lng;

    public OfoOnServiceCarSlidingEvent(String no, double latitude, double longitude) {
        bicycleNo = no;
        lat = latitude;
        lng = longitude;
    }
}
