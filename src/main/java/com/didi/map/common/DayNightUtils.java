/*
 * Computes sunrise and sunset values for a coordinate and calendar day by passing the arguments
 * unchanged to native methods. This class loads no native library itself, so one must already be
 * loaded before a call.
 */
package com.didi.map.common;

public final class DayNightUtils {
    private static native double nativeSunsetDate(double latitude, double longitude, int year, int month, int day);

    private static native double nativeSunriseDate(double latitude, double longitude, int year, int month, int day);

    public static double sunriseDate(double latitude, double longitude, int year, int month, int day) {
        return nativeSunriseDate(latitude, longitude, year, month, day);
    }

    public static double sunsetDate(double latitude, double longitude, int year, int month, int day) {
        return nativeSunsetDate(latitude, longitude, year, month, day);
    }

}
