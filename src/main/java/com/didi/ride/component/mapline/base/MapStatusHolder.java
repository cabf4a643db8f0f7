/*
 * Holds one process-wide static flag that starts false and, once set, stays true.
 */
package com.didi.ride.component.mapline.base;

public class MapStatusHolder {

    private static boolean sMapInitialized;

    public static boolean isMapInitialized() {
        return sMapInitialized;
    }

    public static void setMapInitialized() {
        sMapInitialized = true;
    }
}
