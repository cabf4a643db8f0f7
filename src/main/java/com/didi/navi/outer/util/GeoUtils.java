/*
 * Static helper that keeps shared mutable state (mode, a running flag, a counter and a navigator)
 * and converts degree coordinates into GeoPoint's integer form scaled by one million.
 */
package com.didi.navi.outer.util;

import com.didi.map.core.point.GeoPoint;
import com.didi.navi.outer.navigation.NavigationCallback;
import com.didi.navi.outer.navigation.Navigator;

public class GeoUtils {

    public static int mode =1;


    public static boolean isRunning = false;


    public static int counter = 0;

    public static Navigator navigator;




    @Deprecated
    public static void setCallback(NavigationCallback callback) {

    }

    /**
     * 将经纬度转换成GeoPoint 地址坐标需要*1e6 的处理 转换成GeoPoint
     *
     * @param latitude
     *            纬度,原始经纬度
     * @param longitude
     *            经度，原始经纬度
     */
    public static GeoPoint toGeoPoint(double latitude, double longitude) {

        // Multiplies by one million and casts, which truncates toward zero: 39.9087654 becomes
        // 39908765 and -116.3974999 becomes -116397499; ±90 and ±180 degrees scale to at most
        // 180000000, well inside int range.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

}
