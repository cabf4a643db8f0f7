/*
 * RideOpRegion implements this and returns null, not an empty array, when it has no points.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.ride.base.map.RideLatLng;

/**
 * 经纬度数组形式指定区域边界的几何形状
 */
public interface RideRegionShape {

    RideLatLng[] getCoordinates();

}
