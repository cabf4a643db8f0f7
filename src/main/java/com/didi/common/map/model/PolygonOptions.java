/*
 * Collects a polygon's outer ring, its holes, fill and stroke colours, stroke width and geodesic
 * flag through chained setters that return the same object; MapOverlayOptions.toPolygonOptions
 * fills one from the older options. The getters return the live lists, so the collected points and
 * holes can still be changed afterwards.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Outline, holes and colours of a polygon.
 */
public class PolygonOptions extends IMapElementOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private final List<List<LatLng>> mHoles = new ArrayList<>();
    private int mFillColor;
    private int mStrokeColor = 0xFF000000;
    private float mStrokeWidth = 1;
    private boolean mGeodesic;

    /**
     * Null points are skipped rather than stored.
     */
    public PolygonOptions add(LatLng point) {
        if (point != null) {
            mPoints.add(point);
        }
        return this;
    }

    /**
     * Goes point by point through add, so nulls inside the list are dropped too. A null list adds
     * nothing.
     */
    public PolygonOptions addAll(List<LatLng> points) {
        if (points != null) {
            for (LatLng point : points) {
                add(point);
            }
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    /**
     * Each hole is copied on entry, so later edits to the caller's list do not change it. Null
     * holes are ignored, but null points inside a hole are kept.
     */
    public PolygonOptions addHole(List<LatLng> hole) {
        if (hole != null) {
            mHoles.add(new ArrayList<>(hole));
        }
        return this;
    }

    public List<List<LatLng>> getHoles() {
        return mHoles;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        mGeodesic = geodesic;
        return this;
    }

    public boolean isGeodesic() {
        return mGeodesic;
    }

    @Override
    public PolygonOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public PolygonOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public PolygonOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }
}
