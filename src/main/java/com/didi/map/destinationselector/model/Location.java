/*
 * Plain mutable location record of coordinates, an integer coordinate-system code, motion and
 * accuracy values, time and provider, all zero or null until set.
 */
package com.didi.map.destinationselector.model;

public final class Location {

    /** 纬度 */
    public double latitude;
    /** 经度 */
    public double longtitude;
    /** 坐标系 */
    public int coordinateType;
    /** 方向 */
    public float bearing;
    /** 海拔高度 */
    public double altitude;
    /** 速度 */
    public float speed;
    /** 精度 */
    public float accuracy;
    /** 时间 */
    public long time;
    public String provider;

    public Location() {
    }

}
