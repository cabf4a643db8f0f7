// Stand-in for the DiDi map SDK's heat map point (the renderer is not shipped): a point and its weight.
package com.didi.map.outer.model;

public class HeatDataNode {

    private final LatLng mPoint;
    private final double mValue;

    public HeatDataNode(LatLng point, double value) {
        mPoint = point;
        mValue = value;
    }

    public LatLng getPoint() { return mPoint; }
    public double getValue() { return mValue; }
}
