package com.didi.bike.ammox.map;

import com.didi.bike.ammox.AmmoxService;

/**
 * 地图相关托管
 */
public interface MapControl extends AmmoxService {

    /**
     * 是否开放地图能力
     */
    boolean isEnabled();

    /**
     * 同步固定位置
     */
    void setLocation(double latitude, double longitude, int tryTimes);
}
