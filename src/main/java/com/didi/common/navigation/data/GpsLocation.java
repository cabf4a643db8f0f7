package com.didi.common.navigation.data;

public class GpsLocation {

    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;
    public int accuracy = 0;
    /**
     * -1 means the direction is unknown.
     */
    public float direction = -1;
    public float velocity = 0f;
    public long time = 0;
    /**
     * Empty rather than null, so callers can read it without a null check.
     */
    public String provider = "";
    /**
     * Where the fix came from (the location SDK's source name); empty when unknown.
     */
    public String source = "";

    public boolean isCache = false;
    // 处理好geo的本地时间
    public long localTime = 0;
}
