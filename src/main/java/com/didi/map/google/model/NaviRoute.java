/*
 * Wraps one driver route response and turns its delta-encoded geometry into a LatLng polyline,
 * with distance and ETA accessors. Points are decoded again on each getRoutePoints call and
 * nothing is cached.
 */
package com.didi.map.google.model;

import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 车主端 
 */
public class NaviRoute {
    
    private DriverOrderRouteRes driverRes;
    public  LinkedList<LatLng> points;

    /**
     * May be given null, and then getRoutePoints returns null while getDistance and getEta return
     * 0.
     */
    public NaviRoute(DriverOrderRouteRes res) {
        driverRes = res;
    }

    public List<LatLng> getRoutePoints() {
        if (this.driverRes == null) {
            return null;
        }
        return decodeRoute(this.driverRes);
    }
    
    /**
     * Returns null unless routeGeos holds exactly one path. A null path gives an empty list, and a
     * null base drops the first point, so deltas add up from zero.
     */
    private List<LatLng> decodeRoute(final DriverOrderRouteRes res) {
        if (res == null || null == res.routeGeos || res.routeGeos.size() != 1) {
            return null;
        }

        List<LatLng> list = new ArrayList<LatLng>();

        DiffGeoPoints path = res.routeGeos.get(0);
        DoublePoint base = null;
        List<Integer> dlats = null;
        List<Integer> dlngs = null;
        double baseLat = 0.0;
        double accuLat = 0.0;
        double baseLng = 0.0;
        double accuLng = 0.0;
        if (path != null) {
            base = path.base;
            if (base != null) {
                // The base seeds the running sums and becomes the first point after dividing by
                // 100000, so a base lat of 3990000 gives 39.9.
                baseLat = base.lat.floatValue();
                baseLng = base.lng.floatValue();
                accuLat = baseLat;
                accuLng = baseLng;
                
                LatLng point = new LatLng(accuLat / 100000.0, accuLng / 100000.0);
                list.add(point);
            }
            
            dlats = path.dlats;
            dlngs = path.dlngs;

            // Deltas are applied only when both lists exist and are the same length; otherwise
            // only the base point is returned.
            if (dlats != null && dlngs != null && dlats.size() == dlngs.size()) {
                for (int j = 0; j < dlats.size(); j++) {
                    // Each delta is divided by 100 and added to the running sum, so points build
                    // on each other: a dlat of 500 moves 3990000 to 3990005, which is 39.90005.
                    accuLat += (double) dlats.get(j).intValue() / 100.0;
                    accuLng += (double) dlngs.get(j).intValue() / 100.0;
                    LatLng point = new LatLng(accuLat / 100000.0, accuLng / 100000.0);
                    list.add(point);
                }
            }
        }
        return list;
    }

    public int  getDistance() {
        if (this.driverRes == null) {
            return 0;
        }
        return this.driverRes.distance.intValue();
    }

    public int getEta() {
        if (this.driverRes == null) {
            return 0;
        }
        return this.driverRes.eta.intValue();
        
    }
}
