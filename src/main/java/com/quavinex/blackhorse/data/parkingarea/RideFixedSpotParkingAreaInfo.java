/*
 * Parking area from the query reply, exposed through RideParkInfo. regionId serves as the spot id
 * and the coordinates list serves as the area's shape.
 */
package com.quavinex.blackhorse.data.parkingarea;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.data.home.RideParkInfo;

import java.util.List;

public class RideFixedSpotParkingAreaInfo implements RideParkInfo{
    @SerializedName("regionId")
    public String regionId;
    @SerializedName("regionName")
    public String regionName;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("coordinates")
    public List<BHLatLng> coordinates;

    /**
     * Returns 0 rather than a real position, as does getLongitude. The area's location is only
     * available through getCoordinateArray.
     */
    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public String getSpotId() {
        return regionId;
    }

    @Override
    public BHLatLng[] getCoordinateArray() {
        // A null list and an empty list both yield null, not an empty array, so callers must
        // null-check the result.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        // Passing a zero-length array lets toArray allocate one sized to the list, so three points
        // give a BHLatLng[3].
        return coordinates.toArray(new BHLatLng[0]);
    }

}
