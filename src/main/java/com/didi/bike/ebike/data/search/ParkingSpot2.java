/*
 * A parking spot from JSON that acts as a ParkZone and gives the spot value equality over its id,
 * image URL, centre and outline points. hashCode sums the hashes of the same fields that equals
 * compares, which lets spots be kept in sets or used as map keys.
 */
package com.didi.bike.ebike.data.search;

import android.text.TextUtils;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.google.gson.annotations.SerializedName;

public class ParkingSpot2 implements ParkZone {
    @SerializedName("spotId")
    public String spotId;

    @SerializedName("centerLat")
    public double lat;

    @SerializedName("centerLng")
    public double lng;

    @SerializedName("spotImgUrl")
    public String imageUrl;

    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

    @Override
    public double getCenterLat() {
        return lat;
    }

    @Override
    public double getCenterLng() {
        return lng;
    }

    @Override
    public String getId() {
        return spotId;
    }

    @Override
    public RideLatLng[] getCoordinateArray() {
        return coordinates;
    }

    @Override
    public int hashCode() {
        // A null id or image URL adds nothing. Because the hashes are summed, field order does not
        // matter: two spots whose lat and lng values are swapped get the same hash.
        int count = 0;
        if (spotId != null) {
            count += spotId.hashCode();
        }
        if (imageUrl != null) {
            count += imageUrl.hashCode();
        }

        count += new Double(lat).hashCode();
        count += new Double(lng).hashCode();
        // Each outline point adds its latitude and longitude hashes; a null or empty array adds
        // nothing.
        if (coordinates != null && coordinates.length > 0) {
            for (int i = 0; i < coordinates.length; i++) {
                count += new Double(coordinates[i].latitude).hashCode();
                count += new Double(coordinates[i].longitude).hashCode();
            }
        }
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ParkingSpot2)) {
            return false;
        }
        ParkingSpot2 tar = (ParkingSpot2) obj;

        // Doubles are compared with ==, so centres must match exactly. TextUtils.equals counts two
        // null strings as equal.
        return TextUtils.equals(spotId, tar.spotId) && TextUtils.equals(imageUrl, tar.imageUrl)
                && lat == tar.lat && lng == tar.lng && isSameCoordinates(tar.coordinates);
    }

    /**
     * Compares the outlines point by point in order. Two null arrays are equal; one null array or
     * a length difference is not, and the same points in another order also differ.
     */
    private boolean isSameCoordinates(RideLatLng[] target) {
        if (coordinates == null) {
            return target == null;
        }
        if (target == null || target.length != coordinates.length) {
            return false;
        }

        for (int i = 0; i < coordinates.length; i++) {
            if (coordinates[i].latitude != target[i].latitude
                    || coordinates[i].longitude != target[i].longitude) {
                return false;
            }
        }
        return true;
    }
}
