/*
 * One no-parking region with a center point and a polygon, exposed through RideParkInfo: regionId
 * serves as the spot id, and the center gives the latitude and longitude.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.didi.bike.services.map.base.BHLatLng;

import java.util.List;

public class RideNearbyNoParkingSpotInfo implements RideParkInfo {

    @SerializedName("regionId")
    public String regionId;
    @SerializedName("centerLat")
    public double centerLat;
    @SerializedName("centerLng")
    public double centerLng;
    @SerializedName("coordinates")
    public List<BHLatLng> coordinates;
    @SerializedName("spotImgUrl")
    public String spotImgUrl;

    @Override
    public double getLatitude() {
        return centerLat;
    }

    @Override
    public double getLongitude() {
        return centerLng;
    }

    @Override
    public String getSpotId() {
        return regionId;
    }

    @Override
    public BHLatLng[] getCoordinateArray() {
        // Both a null and an empty coordinate list give null rather than an empty array, so
        // callers get null in either case.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        // Copies the points into a new array sized to the list.
        return coordinates.toArray(new BHLatLng[0]);
    }
}
