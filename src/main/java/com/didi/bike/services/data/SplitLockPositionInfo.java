/*
 * Holds a mutable position sample with latitude, longitude, a time value and an int type.
 */
package com.didi.bike.services.data;

public class SplitLockPositionInfo {
    public double lat;
    public double lng;
    public long time;
    public int type;
}
