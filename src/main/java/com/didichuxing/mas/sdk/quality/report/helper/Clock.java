/*
 * Supplies monotonic elapsed time, time since a recorded start, and the device's current offset
 * from UTC in minutes. The start time and the offset are cached in static fields.
 * getTimeSinceStart reports 0 until markStart has run, and the offset is computed lazily on first
 * request.
 */
package com.didichuxing.mas.sdk.quality.report.helper;

import android.os.SystemClock;

import java.util.Date;
import java.util.TimeZone;

public class Clock {
    private static long startMillis;
    private static int zoneOffsetMinutes;

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static void markStart() {
        startMillis = System.currentTimeMillis();
    }

    /**
     * A zero start value means markStart has not been called yet, so 0 is returned rather than the
     * full wall-clock time.
     */
    public static long getTimeSinceStart() {
        if (startMillis == 0) {
            return 0;
        }

        return System.currentTimeMillis() - startMillis;
    }

    public static int getZoneOffsetMinutes() {
        // Zero serves as the "not computed" marker, so a zone whose offset really is zero is
        // recomputed on every call.
        if (zoneOffsetMinutes == 0) {
            computeZoneOffset();
        }

        return zoneOffsetMinutes;
    }

    private static void computeZoneOffset() {
        int minutes;
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            // Converts the raw offset from milliseconds to minutes, e.g. 28800000 / 60 / 1000 =
            // 480.
            minutes = tz.getRawOffset() / 60 / 1000;
            boolean inDST = tz.inDaylightTime(new Date());

            if (inDST) {
                // Daylight time always adds a fixed 60 minutes here.
                minutes += 60;
            }

            zoneOffsetMinutes = minutes;
        }
    }
}
