/*
 * Serializable parking spot read by Gson, holding an id, a center, outline coordinates, an image
 * URL and a tag list. isHighlighted and hasBleTag both delegate to the same private tag scan, so
 * they always return the same value, and changing that scan changes both.
 */
package com.quavinex.blackhorse.data.search;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.RideTagInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("Deprecated")
public class ParkingSpot implements Serializable {

    @SerializedName("spotId")
    public String spotId;

    @SerializedName(value = "centerLat")
    public double lat;

    @SerializedName(value = "centerLng")
    public double lng;

    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

    /**
     * Read from the JSON key spotImgUrl.
     */
    @SerializedName("spotImgUrl")
    public String imageUrl;

    @SerializedName("tags")
    public List<RideTagInfo> tags;

    public boolean isHighlighted() {
        return hasHighlightTag();
    }

    /**
     * 是否包含蓝牙道钉标签: the same tag scan as isHighlighted.
     */
    public boolean hasBleTag() {
        return hasHighlightTag();
    }

    /**
     * Tags are scanned in list order, and the scan stops at the first one whose isBluetoothSpike
     * is true. If CollectionUtil.isEmpty reports the list empty, or no tag matches, the result is
     * false.
     */
    private boolean hasHighlightTag() {
        if (!CollectionUtil.isEmpty(tags)) {
            for (RideTagInfo tagInfo : tags) {
                if (tagInfo.isBluetoothSpike()) {
                    return true;
                }
            }
        }
        return false;
    }
}
