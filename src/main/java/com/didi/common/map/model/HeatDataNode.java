/*
 * Holds one heat-map sample: a LatLng position and its double weight, both mutable, with getLatLng
 * returning the same point as getPoint.
 */
package com.didi.common.map.model;

public class HeatDataNode {

    private LatLng mPoint;
    private double mValue;

    public HeatDataNode(LatLng point, double value) {
        mPoint = point;
        mValue = value;
    }

    public void setPoint(LatLng point) {
        mPoint = point;
    }

    public LatLng getLatLng() {
        return getPoint();
    }

    public LatLng getPoint() {
        return mPoint;
    }

    public void setValue(double value) {
        mValue = value;
    }

    public double getValue() {
        return mValue;
    }
}
