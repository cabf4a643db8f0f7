/*
 * Plain holder for a route's points, traffic segments, ETA and id, which
 * PassengerController.parseRouteData accepts.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class PassengerRoute {
    public ArrayList<LatLng> points;
    public ArrayList<PassengerTrafficItem> traffics;
    public int eta; // 预计到达时间
    public String routeid;
}
