/*
 * Plain holder for one traffic segment, with its end points, length, average speed and congestion
 * level.
 */
package com.didi.map.google.model;

import com.google.android.gms.maps.model.LatLng;

public class PassengerTrafficItem {
    public LatLng startPoint; // 路况点起始点
    public LatLng endPoint; // 路况点终止点

    public int length; // 此段路况长度
    public int speed; // 此段路况平均车速
    public int congestionLevel; // 拥堵程度
}
