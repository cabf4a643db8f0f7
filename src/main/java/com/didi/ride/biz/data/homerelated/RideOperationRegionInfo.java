/*
 * Gson-mapped operation region with its city, group and region ids, name and boundary points,
 * which it hands out through RideRegionInfo as an array.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 运营区域实体类
 */
public class RideOperationRegionInfo implements RideRegionInfo {
    /**
     * 城市ID
     */
    @SerializedName("cityId")
    public int cityId;
    /**
     * 组ID
     */
    @SerializedName("groupId")
    public String groupId;
    /**
     * 区域ID
     */
    @SerializedName("regionId")
    public String regionId;
    /**
     * 区域名称
     */
    @SerializedName("regionName")
    public String regionName;

    /**
     * 区域坐标列表
     */
    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    /**
     * Returns null, not an empty array, when there are no points, so callers must check for null.
     */
    @Override
    public RideLatLng[] getCoordinates() {
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        // The array is new, so changing it leaves coordinates untouched, but its RideLatLng
        // elements are the same objects as in the list.
        return coordinates.toArray(new RideLatLng[0]);
    }
}
