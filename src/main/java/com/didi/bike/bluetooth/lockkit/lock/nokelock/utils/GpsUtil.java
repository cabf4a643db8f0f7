package com.didi.bike.bluetooth.lockkit.lock.nokelock.utils;

/**
 * The lock reports GPS (WGS-84) coordinates; the maps take GCJ-02.
 */
public class GpsUtil {

    /**
     * @return {latitude, longitude} in GCJ-02; outside China the pair is unchanged
     */
    public static double[] gps84_To_Gcj02(double lat, double lng) {
        double[] lonLat = com.didi.flp.utils.CoordinateUtils.transform(lng, lat);
        return new double[]{lonLat[1], lonLat[0]};
    }
}
