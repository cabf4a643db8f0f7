package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;
import android.os.Bundle;

import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;

import java.io.Serializable;

/**
 * A location the SDK hands to its listeners: position, accuracy, motion, where it came from and in
 * which coordinate system (WGS-84 or GCJ-02) it is given. It goes into a Bundle as a Serializable;
 * its extras, a Bundle themselves, stay behind.
 */
public class DIDILocation implements Serializable {

    /** Coordinates as the satellites give them. */
    public static final int COORDINATE_TYPE_WGS84 = 0;
    /** Coordinates shifted for maps of mainland China. */
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";

    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private long time;
    private long localTime;
    private long elapsedRealtime;
    private String provider;
    private int coordinateType = COORDINATE_TYPE_WGS84;
    private String source;
    private boolean cache;
    /** 0 for a good location, else the error number of {@link ErrInfo}. */
    private int error;
    /** The fix's status as the location source reports it; no source in the tree sets one, so 0. */
    private int status;
    private transient Bundle extra;

    public DIDILocation() {
    }

    /** A location from Android's location API; its coordinates stay WGS-84 as the system gives them. */
    public static DIDILocation loadFromSystemLoc(Location location, ETraceSource source, int coordinateType) {
        if (location == null) {
            return null;
        }
        DIDILocation didi = new DIDILocation();
        didi.latitude = location.getLatitude();
        didi.longitude = location.getLongitude();
        didi.altitude = location.getAltitude();
        didi.accuracy = location.getAccuracy();
        didi.bearing = location.getBearing();
        didi.speed = location.getSpeed();
        didi.time = location.getTime();
        didi.localTime = System.currentTimeMillis();
        didi.elapsedRealtime = location.getElapsedRealtimeNanos() / 1000000L;
        didi.provider = location.getProvider();
        didi.source = source == null ? null : source.name();
        didi.coordinateType = COORDINATE_TYPE_WGS84;
        didi.extra = location.getExtras() == null ? null : new Bundle(location.getExtras());
        return didi;
    }

    public static DIDILocation fromLocation(Location location, ETraceSource source, int coordinateType) {
        return loadFromSystemLoc(location, source, coordinateType);
    }

    public static DIDILocation cloneFrom(DIDILocation other) {
        if (other == null) {
            return null;
        }
        DIDILocation copy = new DIDILocation();
        copy.latitude = other.latitude;
        copy.longitude = other.longitude;
        copy.altitude = other.altitude;
        copy.accuracy = other.accuracy;
        copy.bearing = other.bearing;
        copy.speed = other.speed;
        copy.time = other.time;
        copy.localTime = other.localTime;
        copy.elapsedRealtime = other.elapsedRealtime;
        copy.provider = other.provider;
        copy.coordinateType = other.coordinateType;
        copy.source = other.source;
        copy.cache = other.cache;
        copy.error = other.error;
        copy.status = other.status;
        copy.extra = other.extra == null ? null : new Bundle(other.extra);
        return copy;
    }

    /** Distance in metres between two points on the earth. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    public double distanceTo(DIDILocation other) {
        return other == null ? 0 : distanceBetween(latitude, longitude, other.latitude, other.longitude);
    }

    /** True for a real position: inside the coordinate range and not (0, 0). */
    public boolean isEffective() {
        return !(latitude == 0 && longitude == 0)
                && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180
                && !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    public boolean isValid() {
        return isEffective();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    /** The time of the fix, in milliseconds since 1970. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimestamp() {
        return time;
    }

    /** The phone's clock when the fix arrived, in milliseconds since 1970. */
    public long getLocalTime() {
        return localTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public boolean isFromGps() {
        return PROVIDER_GPS.equals(provider);
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public String getSource() {
        return source;
    }

    public int getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setError(int error) {
        this.error = error;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isCacheLocation() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public Bundle getExtra() {
        return extra;
    }

    public Bundle getExtras() {
        return extra;
    }

    @Override
    public String toString() {
        return "DIDILocation{" + latitude + "," + longitude + " acc=" + accuracy + " provider=" + provider
                + " coord=" + coordinateType + " time=" + time + "}";
    }

    // The short names below are the ones that callers built against the obfuscated SDK use.

    public double b() {
        return getAltitude();
    }

    public float c() {
        return getBearing();
    }

    public double e() {
        return getLongitude();
    }

    public String f() {
        return getProvider();
    }

    public long h() {
        return getTime();
    }
}
