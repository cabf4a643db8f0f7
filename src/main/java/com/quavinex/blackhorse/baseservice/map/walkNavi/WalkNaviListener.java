/*
 * Callback that delivers the distance and point sequence of a walking route on success.
 */
package com.quavinex.blackhorse.baseservice.map.walkNavi;

import com.didi.ride.base.map.RideLatLng;

import java.util.List;

public interface WalkNaviListener {
    /**
     * 步行导航成功序列点
     *
     * @param distance
     * @param points
     */
    void onWalkNaviSuccess(int distance, List<RideLatLng> points);
}
