/*
 * Mutable location record whose -1 and empty-string defaults mark unknown fields. Only the
 * coordinates decide validity.
 */
package com.quavinex.blackhorse.baseservice.map.model;

/**
 * 定位信息
 */

public class PositionInfo {

    /**
     * 经纬度类型
     */
    public int sourceType = -1;

    /**
     * 经纬度
     */
    public double latitude = -1;

    /**
     * 经纬度
     */
    public double longitude = -1;

    /**
     * POI名称
     */
    public String name = "";

    /**
     * 地址
     */
    public String address = "";

    /**
     * 城市 id，未知时为 -1
     */
    public int cityId = -1;

    /**
     * 城市名称
     */
    public String cityName = "";

    /**
     * 地图缩放级别（取整），未知时为 -1
     */
    public int zoom = -1;

    /**
     * @return 经纬度是否都已设置
     */
    public boolean isValid() {
        // A real coordinate of exactly -1 degrees reads as unset, while zero coordinates count as
        // valid.
        return latitude != -1 && longitude != -1;
    }
}
