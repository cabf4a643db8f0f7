package com.didi.map.google;

public class DidiSCTXConfig {

    /**
     * Read on every GPS update before zooming to the route.
     */
    public static boolean zoomToRouteEnabled = true;

    public static int defaultInterval = 15000;

    /**
     * Location updates between two camera fits to the driver's route (inferred: no file gives it).
     */
    public static int CENTER_UPDATE_COUNT = 10;

    /**
     * Passenger requests ask with protocol version 3 (no driver track) instead of 2.
     */
    public static boolean useVersion3 = false;
}
