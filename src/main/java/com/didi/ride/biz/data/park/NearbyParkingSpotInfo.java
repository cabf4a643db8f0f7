/*
 * Gson-mapped nearby parking spot that maps its fields onto IParkInfo: spotId is the id, centerLat
 * and centerLng give the point, and coordinates gives the polygon. Unlike the no-parking variant,
 * it reports a Bluetooth tag when any entry in tags is a Bluetooth spike. The remaining fields are
 * display data such as names and images.
 */
package com.didi.ride.biz.data.park;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearbyParkingSpotInfo implements IParkInfo {

    @SerializedName("spotId")
    public String spotId;

    @SerializedName("spotName")
    public String spotName;

    @SerializedName("centerLat")
    public double centerLat;

    @SerializedName("centerLng")
    public double centerLng;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @SerializedName("spotPlaceName")
    public String spotPlaceName;

    @SerializedName("imageList")
    public List<String> imageList;

    @SerializedName("spotImgUrl")
    public String spotImgUrl;

    @SerializedName("tags")
    public List<RideTagInfo> tags;

    @SerializedName("eduImgUrl")
    public String eduImgUrl;

    @Override
    public double getLat() {
        return centerLat;
    }

    @Override
    public double getLng() {
        return centerLng;
    }

    @Override
    public String getId() {
        return spotId;
    }

    @Override
    public RideLatLng[] getCoordinates() {
        // Returns null, not an empty array, when the list is null or empty. Otherwise it returns a
        // new array in list order.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }

        return coordinates.toArray(new RideLatLng[0]);
    }

    /**
     * Delegates to the tag scan below, so the answer changes whenever tags is replaced.
     */
    @Override
    public boolean hasBleTag() {
        return hasBleSpikeTag();
    }

    /**
     * 是否包含蓝牙道钉标签
     */
    private boolean hasBleSpikeTag() {
        // Null or empty tags give false. Otherwise the loop stops at the first spike. For example,
        // tags [plain, spike, plain] returns true after two checks.
        boolean result = false;

        if (!CollectionUtil.isEmpty(tags)) {
            for (RideTagInfo tagInfo : tags) {
                if (tagInfo.isBluetoothSpike()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
