/*
 * Describes a parking spot from JSON and exposes it through the IParkInfo getters. equals compares
 * the id, image URL, center and each polygon vertex. hashCode sums the hashes of the same values,
 * so equal spots hash alike.
 */
package com.didi.bike.ebike.data.search;

import android.text.TextUtils;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.IParkInfo;
import com.google.gson.annotations.SerializedName;

public class BHParkingSpot implements IParkInfo {

    @SerializedName("centerLat")
    public double lat;

    @SerializedName("centerLng")
    public double lng;
    @SerializedName("spotId")
    public String spotId;

    @SerializedName("spotImgUrl")
    public String imageUrl;

    /**
     * Polygon vertices. May be null or empty, and equals and hashCode both handle those cases.
     */
    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    @Override
    public String getId() {
        return spotId;
    }

    @Override
    public RideLatLng[] getCoordinates() {
        return coordinates;
    }

    /**
     * 计算hashcode
     *
     * @return hashcode值
     */
    @Override
    public int hashCode() {
        // Null strings add nothing to the sum. Because adding is order-free, spots whose vertices
        // are the same but in a different order get the same hash.
        int ret = 0;
        if (spotId != null) {
            ret += spotId.hashCode();
        }
        if (imageUrl != null) {
            ret += imageUrl.hashCode();
        }
        ret += (new Double(lat).hashCode());
        ret += (new Double(lng).hashCode());
        // A null array and an empty array both add nothing, so they hash alike even though
        // coordinatesEquals treats them as different.
        if (coordinates != null && coordinates.length > 0) {
            for (int i = 0; i < coordinates.length; i++) {
                ret += (new Double(coordinates[i].latitude).hashCode());
                ret += (new Double(coordinates[i].longitude).hashCode());
            }
        }
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Subclass instances also pass this check.
        if (o == null || !(o instanceof BHParkingSpot)) {
            return false;
        }
        BHParkingSpot another = (BHParkingSpot) o;
        // Centers are compared with ==, so a NaN coordinate makes two spots unequal.
        return TextUtils.equals(spotId, another.spotId) && TextUtils.equals(imageUrl, another.imageUrl)
                && lat == another.lat && lng == another.lng && coordinatesEquals(another.coordinates);
    }

    /**
     * Null matches only null. Otherwise the lengths must agree and each vertex must match at the
     * same index, so [(1,2),(3,4)] against [(3,4),(1,2)] is false. Elements must be non-null.
     */
    private boolean coordinatesEquals(RideLatLng[] coordinates) {
        if (this.coordinates == null) {
            return coordinates == null;
        }

        if (coordinates == null || coordinates.length != this.coordinates.length) {
            return false;
        }
        for (int i = 0; i < this.coordinates.length; ++i) {
            if (this.coordinates[i].latitude != coordinates[i].latitude
                    || this.coordinates[i].longitude != coordinates[i].longitude) {
                return false;
            }
        }
        return true;
    }
}
