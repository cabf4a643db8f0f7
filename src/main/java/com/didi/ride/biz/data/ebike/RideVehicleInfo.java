/*
 * Plain holder for one scanned vehicle: its tid, the scan time and the signal strength (rssi).
 */
package com.didi.ride.biz.data.ebike;

public class RideVehicleInfo {

    /**
     * 扫描到车辆涂鸦tid
     */
    public String tid;

    /**
     * 扫描到车辆涂鸦时间
     */
    public long timestamp;

    /**
     * 扫描到车辆涂鸦rssi
     */
    public int rssi;

}
