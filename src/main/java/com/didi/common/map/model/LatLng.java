/*
 * Mutable latitude/longitude pair with an altitude. The altitude travels through Parcel but takes
 * no part in equality, hashing or toString.
 */
package com.didi.common.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the earth in degrees (GCJ-02 in China, WGS-84 elsewhere), with an optional altitude.
 */
public class LatLng implements Parcelable {

    public double latitude;
    public double longitude;
    public double altitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(double latitude, double longitude, double altitude) {
        this(latitude, longitude);
        this.altitude = altitude;
    }

    protected LatLng(Parcel in) {
        // Reads the three doubles in the same order that writeToParcel writes them. Changing one
        // order without the other scrambles the fields.
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Compares bit patterns rather than using ==, so NaN equals NaN while 0.0 and -0.0 differ.
        // Altitude is ignored, so points at different heights are equal.
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals and folds each 64-bit pattern into 32 bits by XOR of
        // its halves, so equal points hash alike.
        long bits = Double.doubleToLongBits(latitude);
        int result = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(longitude);
        return 31 * result + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
