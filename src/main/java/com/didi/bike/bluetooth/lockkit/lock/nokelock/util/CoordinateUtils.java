package com.didi.bike.bluetooth.lockkit.lock.nokelock.util;

/**
 * The lock reports GPS (WGS-84) coordinates; the maps take GCJ-02.
 */
public class CoordinateUtils {

    /**
     * @return {latitude, longitude} in GCJ-02; outside China the pair is unchanged
     */
    public static double[] convertCoordinate(double latitude, double longitude) {
        double[] lonLat = com.didi.flp.utils.CoordinateUtils.transform(longitude, latitude);
        return new double[]{lonLat[1], lonLat[0]};
    }
}
