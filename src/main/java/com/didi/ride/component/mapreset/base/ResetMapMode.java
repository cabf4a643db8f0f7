/*
 * Holds one static mode string that starts as "normal"; onResetClick sets it back to "normal".
 */
package com.didi.ride.component.mapreset.base;

/**
 * 地图复位的模式
 */
public class ResetMapMode {
    private static String mode = "normal";

    public static void setMode(String mode) {
        ResetMapMode.mode = mode;
    }
}
