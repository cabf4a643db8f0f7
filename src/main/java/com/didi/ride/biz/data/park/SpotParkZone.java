/*
 * Spot-type parking zone filled by Gson, carrying names, images, a center, a polygon and tags.
 * Unlike RegionParkZone, it overrides hasBluetoothTag and derives the answer from its tags list.
 */
package com.didi.ride.biz.data.park;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpotParkZone implements ParkZone {

    @SerializedName("spotName")
    public String spotName;

    @SerializedName("eduImgUrl")
    public String eduImgUrl;

    @SerializedName("spotPlaceName")
    public String spotPlaceName;

    @SerializedName("imageList")
    public List<String> imageList;

    @SerializedName("spotImgUrl")
    public String spotImgUrl;

    @SerializedName("centerLat")
    public double centerLat;

    @SerializedName("centerLng")
    public double centerLng;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @SerializedName("spotId")
    public String spotId;

    @SerializedName("tags")
    public List<RideTagInfo> tags;

    /**
     * Delegates to the tag scan below, so a spot reports a Bluetooth tag only when at least one
     * tag matches.
     */
    @Override
    public boolean hasBluetoothTag() {
        return hasBluetoothSpikeTag();
    }

    @Override
    public double getCenterLat() {
        return centerLat;
    }

    @Override
    public double getCenterLng() {
        return centerLng;
    }

    @Override
    public String getId() {
        return spotId;
    }

    @Override
    public RideLatLng[] getCoordinateArray() {
        // Null or empty coordinates give null, not an empty array, so callers of
        // getCoordinateArray must handle null.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        return coordinates.toArray(new RideLatLng[0]);
    }


    private boolean hasBluetoothSpikeTag() {
        // Returns true at the first matching tag. Null or empty tags give false; a null element in
        // the list would throw when isBluetoothSpike is called on it.
        if (!CollectionUtil.isEmpty(tags)) {
            for (RideTagInfo tag : tags) {
                if (tag.isBluetoothSpike()) {
                    return true;
                }
            }
        }
        return false;
    }

}
