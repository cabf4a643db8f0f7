package com.didi.map.google;

public class DidiSCTXConfig {

    /**
     * Read on every GPS update before zooming to the route.
     */
    public static boolean zoomToRouteEnabled = true;

    public static int defaultInterval = 15000;
}
