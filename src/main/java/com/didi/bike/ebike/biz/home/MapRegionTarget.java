/*
 * Describes the area the map should fit: a list of points, a circle with a center and radius, or
 * points together with a center. The private constructor leaves the three factories as the only
 * way in. They set fromCenter whenever a center is given and use -1 as the radius when none
 * applies.
 */
package com.didi.bike.ebike.biz.home;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapRegionTarget {

    public List<LatLng> points;

    public boolean fromCenter;

    public LatLng center;

    public float radius;

    private MapRegionTarget(List<LatLng> points, boolean fromCenter, LatLng center, float radius) {
        this.points = points;
        this.fromCenter = fromCenter;
        this.center = center;
        this.radius = radius;
    }

    public static MapRegionTarget ofPoints(List<LatLng> points) {
        return new MapRegionTarget(points, false, null, -1);
    }

    public static MapRegionTarget ofCenter(LatLng center, float radius) {
        // The empty list keeps points non-null in the circle case, so readers can iterate without
        // a null check.
        return new MapRegionTarget(new ArrayList<LatLng>(), true, center, radius);
    }

    public static MapRegionTarget ofPointsAndCenter(List<LatLng> points, LatLng center) {
        return new MapRegionTarget(points, true, center, -1);
    }
}
