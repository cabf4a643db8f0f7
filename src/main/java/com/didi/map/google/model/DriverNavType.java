package com.didi.map.google.model;

/**
 * The navigation a driver uses by default (sent as DriverConfig.defaultNaviEngine by name).
 */
public enum DriverNavType {
    AMAP_NATIVE, AMAP_THIRD, BAIDU_THIRD, SOSO_NATIVE, SOSO_THIRD, GOOGLE_NATIVE, GOOGLE_THIRD
}
