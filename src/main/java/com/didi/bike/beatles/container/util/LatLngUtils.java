/*
 * Small coordinate helpers: reflecting a LatLng through a pivot point, and finding the minimum or
 * maximum of a list of doubles.
 */
package com.didi.bike.beatles.container.util;

import com.didi.common.map.model.LatLng;

public class LatLngUtils {

    public static LatLng reflectLatLng(LatLng originLatLng, LatLng pivot) {
        // Mirrors the point through the pivot on each axis, so origin (1, 2) with pivot (3, 3)
        // gives (5, 4).
        return new LatLng(2 * pivot.latitude - originLatLng.latitude,
                2 * pivot.longitude - originLatLng.longitude);
    }

    public static double findMin(double... arr) {
        // Needs at least one value, since an empty array throws ArrayIndexOutOfBoundsException;
        // NaN never wins a comparison, so it is returned only when it comes first. findMax follows
        // the same rules.
        double min = arr[0];
        for (double tmp : arr) {
            if (tmp < min) {
                min = tmp;
            }
        }
        return min;
    }

    public static double findMax(double... arr) {
        double max = arr[0];
        for (double tmp : arr) {
            if (tmp > max) {
                max = tmp;
            }
        }
        return max;
    }
}
