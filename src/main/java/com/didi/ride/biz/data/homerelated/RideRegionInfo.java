package com.didi.ride.biz.data.homerelated;

import com.didi.ride.base.map.RideLatLng;

/**
 * 区域信息接口
 */
public interface RideRegionInfo {

    /**
     * 获取区域坐标
     *
     * @return 区域坐标
     */
    RideLatLng[] getCoordinates();
}
