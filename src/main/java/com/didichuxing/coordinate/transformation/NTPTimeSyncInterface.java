package com.didichuxing.coordinate.transformation;

/**
 * Source of the NTP-corrected current time that GCJ02Transform reads once init has handed one in.
 */
public interface NTPTimeSyncInterface {

    /** The current time in milliseconds, corrected by NTP. */
    long getNTPCurrentTimeMillis();
}
