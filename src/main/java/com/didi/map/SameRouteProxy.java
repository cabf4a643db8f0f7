package com.didi.map;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a same-route request on the Tencent side: the start fix, the destination and the
 * pass-way points that TencentSameRouteProxy hands in, kept for the route request to read.
 */
public class SameRouteProxy {

    private GpsLocation startPoint;
    private LatLng destinationPoint;
    private List<LatLng> passWayPoints = new ArrayList<>();

    public SameRouteProxy() {
    }

    public void updateStartPoint(GpsLocation start) {
        startPoint = start;
    }

    public void updateDestinationPoint(LatLng destination) {
        destinationPoint = destination;
    }

    /** A null list clears the pass-way points. */
    public void updatePassWayPoints(List<LatLng> points) {
        passWayPoints = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public GpsLocation getStartPoint() {
        return startPoint;
    }

    public LatLng getDestinationPoint() {
        return destinationPoint;
    }

    public List<LatLng> getPassWayPoints() {
        return passWayPoints;
    }
}
