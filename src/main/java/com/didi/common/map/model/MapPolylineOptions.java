/*
 * Holds a line's points, width, colour and line type, each set separately, and turns them into
 * LineOptions for drawing.
 */
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of a {@link MapPolyline}, set with setters.
 */
public class MapPolylineOptions {

    private List<LatLng> mPoints = new ArrayList<>();
    private double mWidth = 10;
    private int mColor = 0xFF3F8EFC;
    private int mLineType;

    public void setPoints(List<LatLng> points) {
        // Copies the list, so later changes to the caller's list do not reach these options. A
        // null becomes an empty list, so getPoints never returns null.
        mPoints = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void setWidth(double width) {
        mWidth = width;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setLineType(int lineType) {
        mLineType = lineType;
    }

    /** The same line as {@link LineOptions}. */
    public LineOptions toLineOptions() {
        return new LineOptions().points(mPoints).width(mWidth).color(mColor).lineType(mLineType);
    }
}
