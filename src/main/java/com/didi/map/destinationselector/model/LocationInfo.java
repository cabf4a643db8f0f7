package com.didi.map.destinationselector.model;

/**
 * 位置信息
 */
public final class LocationInfo {
    /**
     * 经度
     */
    public double lng;
    /**
     * 纬度
     */
    public double lat;
    /**
     * 缩放等级
     */
    public float zoomLevel;
    /**
     * 地址名字
     */
    public String name;
}
