/*
 * Plain mutable holder for one location fix: coordinates, bearing, accuracy, altitude, provider,
 * time, speed and a status code. It has no logic of its own.
 */
package com.didi.map.poiconfirm.model;

/**
 * 定位信息
 *
 */
public final class LocationSnapshot {
    public double latitude;
    public double longitude;
    /**
     * 方向
     */
    public float bearing;

    /**
     * 精度
     */
    public float accuracy;

    /**
     * 高度
     */
    public double altitude;

    /**
     * 定位来源
     */
    public String provider;

    /**
     * 定位时间
     */
    public long timestamp;

    /**
     * 速度
     */
    public float speed;

    public int status;
}
