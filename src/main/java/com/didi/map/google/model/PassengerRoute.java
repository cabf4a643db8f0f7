/*
 * Plain holder for a passenger route: its duration, polyline points, text and per-segment traffic.
 */
package com.didi.map.google.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PassengerRoute {

    public int duration; // 预计路程时间
    public List<LatLng> points; // 路径坐标点
    public String text; // 文本描述
    public ArrayList<PassengerTrafficItem> trafficItems;// 路况
}
