/*
 * Describes one traffic-status stretch of a route by its end points and the matching route-point
 * indexes.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class PassengerTrafficItem {
    public LatLng startPoint; // 交通状态开始的点
    public LatLng endPoint; // 交通状态结束的点

    public int startIndex; // 交通状态开始，对应路线点的索引
    public int endIndex; // 交通状态结束，对应路线点的索引


    public int status;

}
