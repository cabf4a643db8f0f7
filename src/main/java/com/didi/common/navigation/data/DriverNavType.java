package com.didi.common.navigation.data;

/**
 * Which navigation a driver uses: a vendor's own (native) or a third-party app.
 */
public enum DriverNavType {
    AMAP_NATIVE, AMAP_THIRD, BAIDU_THIRD, SOSO_NATIVE, SOSO_THIRD, GOOGLE_NATIVE, GOOGLE_THIRD
}
