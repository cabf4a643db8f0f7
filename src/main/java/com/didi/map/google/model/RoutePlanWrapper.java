/*
 * Decodes a route-planning response into a LatLng polyline and gives its distance as text and its
 * ETA. Decoding needs exactly one path and rebuilds points from a base plus running sums of
 * deltas. It runs again on each getRoutePoints call.
 */
package com.didi.map.google.model;

import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 路径规划  汇总 
 */
public class RoutePlanWrapper {
    
    private RoutePlanRes routePlanRes;
    public  LinkedList<LatLng> points;

    public RoutePlanWrapper(RoutePlanRes res) {
        routePlanRes = res;
    }
    
    public List<LatLng> getRoutePoints() {
        if (this.routePlanRes == null) {
            return null;
        }
        return decodeRoute(this.routePlanRes);
    }

    /**
     * Returns null unless routeGeos has exactly one entry. A null path gives an empty list, and a
     * null base leaves out the first point, so deltas add up from zero.
     */
    private List<LatLng> decodeRoute(final RoutePlanRes res) {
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
                // The base divided by 100000 is the first point, so 3990000 becomes 39.9.
                baseLat = base.lat.floatValue();
                baseLng = base.lng.floatValue();
                accuLat = baseLat;
                accuLng = baseLng;
                
                LatLng point = new LatLng(accuLat / 100000.0, accuLng / 100000.0);
                list.add(point);
            }
            
            dlats = path.dlats;
            dlngs = path.dlngs;

            // Only non-null delta lists of equal length are walked. Each delta is divided by 100
            // before it is added, so 500 adds 5 to the running sum.
            if (dlats != null && dlngs != null && dlats.size() == dlngs.size()) {
                for (int j = 0; j < dlats.size(); j++) {
                    accuLat += (double) dlats.get(j).intValue() / 100.0;
                    accuLng += (double) dlngs.get(j).intValue() / 100.0;
                    LatLng point = new LatLng(accuLat / 100000.0, accuLng / 100000.0);
                    list.add(point);
                }
            }
        }
        return list;
    }

    
    /**
     * Returns null when the response or its distance is missing; otherwise it returns the
     * distance's decimal text.
     */
    public String getDistanceText() {
        if (this.routePlanRes == null || this.routePlanRes.distance == null) {
            return null;
        }
        return "" + this.routePlanRes.distance;
    }

    /**
     * 0 stands for a missing response or eta.
     */
    public int getEta() {
        if (this.routePlanRes == null || this.routePlanRes.eta == null) {
            return 0;
        }
        return this.routePlanRes.eta.intValue();
    }
}
