/*
 * Builder-style holder for a circle's centre, radius in metres, stroke and fill. Each setter
 * returns this so calls chain, and Circle reads and writes it as its stored state.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * Centre, radius in metres and colours of a circle.
 */
public class CircleOptions extends IMapElementOptions {

    private LatLng mCenter;
    private double mRadius;
    /**
     * By default the stroke is 1 wide and opaque black (ARGB 0xFF000000), and the fill is 0, which
     * as an ARGB int is fully transparent. The centre starts null and the radius starts at 0.
     */
    private float mStrokeWidth = 1;
    private int mStrokeColor = 0xFF000000;
    private int mFillColor;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public double getRadius() {
        return mRadius;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Overridden only to narrow the return type, so a chain started on CircleOptions keeps access
     * to the circle setters.
     */
    @Override
    public CircleOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public CircleOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public CircleOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }
}
