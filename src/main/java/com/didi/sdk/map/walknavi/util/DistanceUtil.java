/*
 * Computes the great-circle distance in meters between two LatLng points, using the haversine
 * formula on a sphere of radius 6371 km.
 */
package com.didi.sdk.map.walknavi.util;

import com.didi.common.map.model.LatLng;

public class DistanceUtil {

    private DistanceUtil() {
    }

    /**
     * 计算2点间的距离 单位：米
     */
    public static double distanceBetween(LatLng lt1, LatLng lt2) {
        double ret = 0;
        double Rs = 6371;// 地球半径
        // If either point is null, the result stays 0.
        if (lt1!= null && lt2 != null) {
            double lat1 = lt1.latitude;
            double lat2 = lt2.latitude;
            double lng1 = lt1.longitude;
            double lng2 = lt2.longitude;

            double Lat = rad(lat2 - lat1);
            double Lng = rad(lng2 - lng1);
            double a = Math.sin(Lat / 2d) * Math.sin(Lat / 2d) + Math.sin(Lng / 2d) * Math.sin(Lng / 2d) * Math.cos(rad(lat1)) * Math.cos(rad(lat2));
            // b is the central angle in radians; multiplying by the radius gives kilometers, and
            // the next step converts kilometers to meters.
            double b = 2d * Math.atan2(Math.sqrt(a), Math.sqrt(1d - a));
            ret = Rs * b;
            ret = 1000 * ret;
        }
        return ret;
    }

    private static double rad(double number) {
        return number * Math.PI / 180.0;
    }
}
