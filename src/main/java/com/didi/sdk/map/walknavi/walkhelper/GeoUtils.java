/*
 * Computes the great-circle distance in metres between two coordinates, using the haversine
 * formula on a sphere of radius 6371 km.
 */
package com.didi.sdk.map.walknavi.walkhelper;

import com.didi.common.map.model.LatLng;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class GeoUtils {

    private GeoUtils() {
    }

    /**
     * A null point gives 0 instead of throwing. For example, two points one degree of latitude
     * apart on the same meridian give c ≈ 0.017453, so 6371 × 0.017453 × 1000 ≈ 111195 m.
     */
    public static double calculateDistance(LatLng fromLatLng, LatLng toLatLng) {
        if (fromLatLng == null || toLatLng == null) {
            return 0;
        }

        int earthRadius = 6371;
        double dLat = toRadians(toLatLng.latitude - fromLatLng.latitude);
        double dLng = toRadians(toLatLng.longitude - fromLatLng.longitude);
        double a = sin(dLat / 2) * sin(dLat / 2) +
                sin(dLng / 2) * sin(dLng / 2) * cos(toRadians(fromLatLng.latitude)) * cos(toRadians(toLatLng.latitude));
        double c = 2 * atan2(sqrt(a), sqrt(1 - a));
        // The radius is in kilometres, so multiplying by 1e3 converts the result to metres.
        return earthRadius * c * 1e3;
    }

    private static double toRadians(double degree) {
        return degree * PI / 180f;
    }
}
