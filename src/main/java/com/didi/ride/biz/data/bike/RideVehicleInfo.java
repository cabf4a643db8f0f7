/*
 * Plain holder pairing a device MAC address with a signal strength reading and a timestamp.
 */
package com.didi.ride.biz.data.bike;

public class RideVehicleInfo {

    public String mac;
    public int rssi;
    public long timestamp;

}
