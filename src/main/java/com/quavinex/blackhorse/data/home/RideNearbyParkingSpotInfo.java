/*
 * One parking spot with a name, place name, images, center point and polygon, exposed through
 * RideParkInfo using spotId and the center coordinates.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.didi.bike.services.map.base.BHLatLng;

import java.util.List;

public class RideNearbyParkingSpotInfo implements RideParkInfo {

    @SerializedName("spotId")
    public String spotId;
    @SerializedName("spotName")
    public String spotName;
    @SerializedName("spotPlaceName")
    public String spotPlaceName;
    @SerializedName("centerLat")
    public double centerLat;
    @SerializedName("centerLng")
    public double centerLng;
    @SerializedName("coordinates")
    public List<BHLatLng> coordinates;
    /**
     * imageList and spotImgUrl are separate keys, and neither is read by the interface methods.
     */
    @SerializedName("imageList")
    public List<String> imageList;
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
        return spotId;
    }

    @Override
    public BHLatLng[] getCoordinateArray() {
        // A null or empty coordinate list returns null; for example, three points give a
        // three-element array, while zero points give null rather than an empty array.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        return coordinates.toArray(new BHLatLng[0]);
    }
}
