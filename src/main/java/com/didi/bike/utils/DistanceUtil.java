/*
 * Computes distances between map points in metres. The great-circle distance uses the haversine
 * formula, and a straight-line estimate is scaled by 1.4. The combining method decides between a
 * server-given distance and that estimate, and format applies a floor of 100.
 */
package com.didi.bike.utils;

import com.didi.common.map.model.LatLng;
import com.didi.onecar.utils.LogUtil;

public class DistanceUtil {
    private static final String TAG = "DistanceUtil";
    /**
     * Approximates √2; the straight-line distance is multiplied by it when an estimate is needed.
     */
    private static final float SQUARE_ROOT_2 = 1.4f;

    /**
     * With distanceReuse false and distance ≥ 0, the given value is returned unchanged. Otherwise
     * the estimate is 1.4 × the straight-line metres, truncated by the long cast. With reuse and a
     * non-negative distance the smaller value wins: given 900 and 500 m apart gives an estimate of
     * 700, so 700. A null point returns 0.
     */
    public static long distance(long distance, LatLng fromAddress, LatLng toAddress,
        boolean distanceReuse) {
        if (distanceReuse || distance < 0) {
            if (fromAddress != null && toAddress != null) {
                long res = (long) (SQUARE_ROOT_2 * distance(
                    fromAddress.latitude, fromAddress.longitude,
                    toAddress.latitude, toAddress.longitude));
                if (distanceReuse && distance >= 0) {
                    LogUtil.d(TAG, "compare result : " + distance);
                    return Math.min(distance, res);
                } else {
                    LogUtil.d(TAG, "direct result : " + res);
                    return res;
                }
            } else {
                return 0;
            }
        } else {
            LogUtil.d(TAG, "server result : " + distance);
            return distance;
        }
    }

    public static long format(long res) {
        // Raises anything below 100 to 100: 30 becomes 100, 250 stays 250.
        return res >= 100 ? res : 100;
    }

    public static double distance(LatLng fromAddress, LatLng toAddress) {
        if (fromAddress != null && toAddress != null) {
            double distance = distance(
                fromAddress.latitude, fromAddress.longitude,
                toAddress.latitude, toAddress.longitude);
            return distance;
        } else {
            return 0;
        }
    }

    /**
     * Uses the haversine formula with degree inputs converted to radians, on a sphere of radius
     * 6378137 m, the WGS-84 equatorial radius.
     */
    public static double distance(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double dis = (2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
            * Math.cos(radLat2)
            * Math.pow(Math.sin(b / 2), 2))));
        dis = dis * 6378137.0;
        // Rounds to four decimal places, e.g. 1234.567891 becomes 1234.5679.
        dis = Math.round(dis * 10000) / 10000.0;
        return dis;
    }
}
