package com.didi.ride.util;

/**
 * The CMS scene of the ride pages, the one the other ride CMS loaders use.
 */
public class RideCmsConfig {

    private static final String RIDE_SCENE = "111";

    private RideCmsConfig() {
    }

    public static String get() {
        return RIDE_SCENE;
    }
}
