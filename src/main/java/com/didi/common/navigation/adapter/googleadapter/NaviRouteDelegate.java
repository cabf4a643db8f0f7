/*
 * Wraps a route from the Google library as a shared INaviRouteDelegate. Only the route points,
 * distance and time are read from the wrapped route; every other getter returns a fixed empty
 * value.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.google.model.NaviRoute;

import java.util.List;

public class NaviRouteDelegate implements INaviRouteDelegate {

    /**
     * May be null; the three reading getters check for this and return null, "0" or 0.
     */
    private NaviRoute route;

    public NaviRouteDelegate(NaviRoute route) {
        this.route = route;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // A null route gives a null list rather than an empty one.
        if (route == null){

            return null;
        }
        List<LatLng> latLngs = GoogleAdapter.fromGoogleLatLngs(route.getRoutePoints());
        return latLngs;
    }

    @Override
    public String getDistanceInfo() {
        // Starts as "0" so a parsed result is 0 when no route exists; a route distance of 3500
        // gives "3500".
        String res = "0";
        if (route != null) {
            res = String.valueOf(route.getDistance());
        }
        return res;
    }

    @Override
    public int getTime() {
        int res = 0;
        if (route != null) {
            // The library's ETA is returned unchanged; GoogleSctxDriver multiplies it by 60 to get
            // seconds.
            res = route.getEta();
        }
        return res;
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        // Returns an empty array rather than null, so callers can iterate over it without a check.
        return new LineOptions.MultiColorLineInfo[0];
    }

    public int getRouteType() {
        return 0;
    }

    public List<Integer> getColorIndexes() {
        return null;
    }

    public List<String> getLabels() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    @Override
    public String getRouteId() {
        return null;
    }

    public List<LatLng> getExtraPoints() {
        return null;
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    @Override
    public LatLng getRouteStartPoint() {
        return null;
    }

    public boolean isValid() {
        return false;
    }

    @Override
    public LatLng getRouteDestPoint() {
        return null;
    }

    public int getPointIndex(int coord) {
        return 0;
    }

    public boolean isDefault() {
        return false;
    }
}
