/*
 * Chooses a distance in metres, either the server-supplied value or a straight-line estimate
 * stretched by SQUARE_ROOT_2, and computes the straight line with the haversine formula. The two
 * long overloads share identical logic for the two coordinate types. The double overloads are
 * null-guarded wrappers around the four-argument calculation, and format raises small results to a
 * floor of 100.
 */
package com.didi.ride.util;

import com.didi.common.map.model.LatLng;
import com.didi.onecar.utils.LogUtil;
import com.didi.ride.base.map.RideLatLng;

/**
 * 判断使用接口返回的距离还是根据直线距离修正之后的距离
 */
public class DistanceUtil {

    private static final String TAG = "DistanceUtil";

    /**
     * 根号2的近似值，用于修正距离
     */
    private static final float SQUARE_ROOT_2 = 1.4f;

    /**
     * 根据 distanceReuse 判断使用接口返回的距离还是根据直线距离修正之后的距离
     * @param distance 接口返回的距离(m)
     * @param currLatLng 当前经纬度
     * @param destLatLng 目的地经纬度
     * @param distanceReuse true 取接口距离与修正距离的最小值，false 如果接口距离不小于0，取接口提供的距离
     * @return /
     */
    public static long distance(long distance, LatLng currLatLng, LatLng destLatLng, boolean distanceReuse) {
        long resultDistance;
        // Without reuse, any non-negative server value is returned at once; a negative one falls
        // through to the estimate.
        if (!distanceReuse) {
            if (distance >= 0) {
                LogUtil.d(TAG, "server result : " + distance);
                return distance;
            }
        }

        if (currLatLng != null && destLatLng != null) {
            // The cast truncates: a 500.7 m line gives 1.4 × 500.7 = 700.98, stored as 700.
            resultDistance = (long) (SQUARE_ROOT_2 * distance(currLatLng.latitude, currLatLng.longitude, destLatLng.latitude, destLatLng.longitude));

            // 接口返回的距离和直接计算距离，取最小值
            if (distanceReuse && distance >= 0L) {
                LogUtil.d(TAG, "compare result : " + distance);
                return Math.min(distance, resultDistance);
            }

            LogUtil.d(TAG, "direct result : " + resultDistance);
            return resultDistance;
        }
        // Reached only when a point is null and the server value was not already returned, so
        // callers get 0 rather than an exception.
        return 0L;
    }

    public static double distance(RideLatLng latLng1, RideLatLng latLng2) {
        if (latLng1 != null && latLng2 != null) {
            return distance(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude);
        }

        // A null point yields 0.0 rather than an exception.
        return 0.0D;
    }

    /**
     * 根据 distanceReuse 判断使用接口返回的距离还是根据直线距离修正之后的距离
     * @param distance 接口返回的距离(m)
     * @param currLatLng 当前经纬度
     * @param destLatLng 目的地经纬度
     * @param distanceReuse true 取接口距离与修正距离的最小值，false 如果接口距离不小于0，取接口提供的距离
     * @return /
     */
    public static long distance(long distance, RideLatLng currLatLng, RideLatLng destLatLng, boolean distanceReuse) {
        long resultDistance;
        if (!distanceReuse) {
            if (distance >= 0) {
                LogUtil.d(TAG, "server result : " + distance);
                return distance;
            }
        }

        if (currLatLng != null && destLatLng != null) {
            // Uses the same truncated 1.4× estimate as the LatLng overload.
            resultDistance = (long) (SQUARE_ROOT_2 * distance(currLatLng.latitude, currLatLng.longitude, destLatLng.latitude, destLatLng.longitude));

            // 接口返回的距离和直接计算距离，取最小值
            if (distanceReuse && distance >= 0L) {
                LogUtil.d(TAG, "compare result : " + distance);
                return Math.min(distance, resultDistance);
            }

            LogUtil.d(TAG, "direct result : " + resultDistance);
            return resultDistance;
        }
        // As in the LatLng overload, a missing point yields 0.
        return 0L;
    }


    /**
     * 计算两点之间的直线距离。
     *
     * @param latLngDriver
     * @param latLngUser
     * @return 距离(m)
     */
    public static double distance(LatLng latLngDriver, LatLng latLngUser) {
        if (latLngDriver != null && latLngUser != null) {
            return distance(latLngDriver.latitude, latLngDriver.longitude, latLngUser.latitude, latLngUser.longitude);
        }

        return 0.0D;
    }

    /**
     * 计算两点之间的直线距离。
     *
     * @param lat_a 点a的纬度
     * @param lng_a 点a的经度
     * @param lat_b 点b的纬度
     * @param lng_b 点b的经度
     * @return 距离(m)
     */
    public static double distance(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine: converts degrees to radians, takes the half-angle sines of the latitude and
        // longitude differences, and scales the central angle by 6378137 m as the Earth radius.
        double radLat1 = (lat_a * Math.PI / 180.0D);
        double radLat2 = (lat_b * Math.PI / 180.0D);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0D;
        double sa2 = Math.sin(a / 2.0D);
        double sb2 = Math.sin(b / 2.0D);
        double distance = 2.0D * Math.asin(Math.sqrt(Math.pow(sa2, 2.0D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(sb2, 2.0D))) * 6378137.0D;
        // Rounds to four decimal places, so 123.456789 becomes 123.4568.
        distance = Math.round(distance * 10000.0D) / 10000.0D;
        return distance;
    }

    /**
     * 整数距离格式化，最小100
     * @param distance 距离
     * @return /
     */
    public static long format(long distance) {
        long newDis = distance;

        // Example: 42 returns 100, 250 is returned unchanged, and negative values also become 100.
        if (newDis < 100) {
            newDis = 100;
        }

        return newDis;
    }

}
