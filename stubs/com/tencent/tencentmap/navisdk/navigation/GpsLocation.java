// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

/**
 * One GPS fix as the SDK takes it.
 */
public class GpsLocation {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
    public float velocity;
    public long time;
    public String provider;
    public double altitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /** The direction of travel, in degrees. */
    public float getBearing() {
        return direction;
    }

    public float getSpeed() {
        return velocity;
    }

    public String getProvider() {
        return provider;
    }
}
