/*
 * Exposes a caller-supplied point list through the e interface: b() hands back the list itself,
 * d() and e() give its first and last points, and the other methods return zero or an empty array.
 */
package com.didi.sdk.map.walknavi.didiwalkline.adapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.e;

import java.util.List;

/**
 * 用于地图导航的AdapterClass
 */
public class RouteLatLngAdapter implements e {

    private List<LatLng> points;

    public RouteLatLngAdapter(List<LatLng> points){
        this.points = points;
    }

    @Override
    public List<LatLng> b() {
        return points == null ? null : points;
    }

    @Override
    public int c() {
        return 0;
    }

    @Override
    public int a(int index) {
        return 0;
    }

    @Override
    public LatLng d() {
        // Needs at least two points, so a one-point list gives null here while b() still returns
        // that list.
        return points!=null && points.size()>=2? points.get(0) : null;
    }

    @Override
    public LatLng e() {
        return points!=null && points.size()>=2? points.get(points.size()-1) : null;
    }

    @Override
    public LineOptions.MultiColorLineInfo[] f() {
        return new LineOptions.MultiColorLineInfo[0];
    }
}
