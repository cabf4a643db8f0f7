/*
 * Collects a polygon's points, colours, stroke width and closed flag through chained setters that
 * each return the same object, and converts them with toPolygonOptions into the polygon options
 * that MapPolygon hands to its Polygon. Null points are dropped when added. The stroke starts as
 * opaque black at width 1, and the fill starts at 0.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of a polygon overlay of the older API ({@link MapPolygon}).
 */
public class MapOverlayOptions extends IMapElementOptions {

    /**
     * Returned as is by getPoints, so edits made through that list change these options.
     */
    private final List<LatLng> mPoints = new ArrayList<>();
    private boolean mClosed = true;
    private int mFillColor;
    private int mStrokeColor = 0xFF000000;
    private float mStrokeWidth = 1;

    public MapOverlayOptions add(LatLng point) {
        if (point != null) {
            mPoints.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public MapOverlayOptions closed(boolean closed) {
        mClosed = closed;
        return this;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public MapOverlayOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public MapOverlayOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MapOverlayOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    @Override
    public MapOverlayOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public MapOverlayOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    /** The same shape as {@link PolygonOptions}. */
    public PolygonOptions toPolygonOptions() {
        PolygonOptions options = new PolygonOptions().addAll(mPoints).fillColor(mFillColor)
                .strokeColor(mStrokeColor).strokeWidth(mStrokeWidth);
        // Visibility, z-index and clickability are read from the base options, because the setters
        // above do not hold them.
        options.zIndex(getZIndex()).visible(isVisible()).clickable(isClickable());
        return options;
    }
}
