/*
 * Plain data holder pairing a city id with a dispatch-fee-free flag.
 */
package com.didi.bike.ebike.biz.home;

public class CityConfigModel {
    public int cityId;
    public boolean isDispatchFeeFree;
}
