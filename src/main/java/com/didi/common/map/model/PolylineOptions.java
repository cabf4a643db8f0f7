/*
 * Collects a polyline's points, width, colour, line type, cap type, alpha and arrow flag through
 * chained setters, and turns them into LineOptions for drawing. The defaults are width 10, alpha 1
 * and a fixed blue colour.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of a polyline of the older API; drawn as a {@link Line}. {@link LineOptions} is one
 * too: the pages hand a LineOptions wherever a PolylineOptions is asked for.
 */
public class PolylineOptions extends IMapElementOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private double mWidth = 10;
    private int mColor = 0xFF3F8EFC;
    private int mLineType;
    private int mCapType;
    private float mAlpha = 1f;
    private boolean mArrow;

    public PolylineOptions points(List<LatLng> points) {
        // The copy is taken before clearing, so passing the list from getPoints replaces the
        // points with themselves instead of emptying them.
        List<LatLng> copy = points != null ? new ArrayList<>(points) : null;
        mPoints.clear();
        if (copy != null) {
            mPoints.addAll(copy);
        }
        return this;
    }

    /**
     * Appends without filtering, unlike points, which replaces the list. A null list is ignored.
     */
    public PolylineOptions addAll(List<LatLng> points) {
        if (points != null) {
            mPoints.addAll(points);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public PolylineOptions width(double width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions lineType(int lineType) {
        mLineType = lineType;
        return this;
    }

    public PolylineOptions capType(int capType) {
        mCapType = capType;
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public PolylineOptions arrow(boolean arrow) {
        mArrow = arrow;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public int getCapType() {
        return mCapType;
    }

    /** The same line as {@link LineOptions}. */
    public LineOptions toLineOptions() {
        LineOptions options = new LineOptions();
        // The cap type becomes the line end type and the arrow flag becomes the direction arrow;
        // the z-index comes from the base options.
        options.points(mPoints).width(mWidth).color(mColor).lineType(mLineType)
                .lineEndType(mCapType).directionArrow(mArrow).zIndex(getZIndex());
        return options;
    }
}
