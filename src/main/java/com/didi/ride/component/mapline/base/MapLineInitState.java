/*
 * Process-wide static flag; markInitialized sets it and nothing here resets it.
 */
package com.didi.ride.component.mapline.base;

public class MapLineInitState {

    private static boolean initialized;

    public static boolean isInitialized(){
        return initialized;
    }

    public static void markInitialized(){
        initialized = true;
    }
}
