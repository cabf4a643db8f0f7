package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Points, width, colour and style of a line (route, walking path, dotted guide).
 */
public final class LineOptions extends PolylineOptions {

    /** A solid line. */
    public static final int LINE_TYPE_NORMAL = 0;
    /** A line drawn with a texture. */
    public static final int LINE_TYPE_TEXTURE = 1;
    /** A dotted line. */
    public static final int LINE_TYPE_DOTTED = 2;

    /**
     * One colour section of a multi-coloured line (traffic): from the point at pointIndex on, the
     * line takes the colour at colorIndex of the vendor's palette, or the colour given directly.
     */
    public static class MultiColorLineInfo {
        public int pointIndex;
        public int colorIndex;
        public int index;
        public int color;
    }

    private final List<LatLng> mPoints = new ArrayList<>();
    private double mWidth = 10;
    private int mColor = 0xFF3F8EFC;
    private int mLineType = LINE_TYPE_NORMAL;
    private int mLineStyle;
    private int mLineEndType;
    private float mSpacing;
    private int mDottedResType;
    private boolean mAboveBuilding;
    private boolean mDirectionArrow;
    private boolean mMarker;
    private MultiColorLineInfo[] mMultiColorLineInfos;
    private BitmapDescriptor mForegroundTexture;
    private int mLevel;

    public LineOptions add(LatLng point) {
        if (point != null) {
            mPoints.add(point);
        }
        return this;
    }

    public LineOptions add(LatLng... points) {
        if (points != null) {
            for (LatLng point : points) {
                add(point);
            }
        }
        return this;
    }

    public LineOptions add(List<LatLng> points) {
        if (points != null) {
            for (LatLng point : points) {
                add(point);
            }
        }
        return this;
    }

    public LineOptions addAll(List<LatLng> points) {
        return add(points);
    }

    /** Replaces the points. */
    public LineOptions points(List<LatLng> points) {
        List<LatLng> copy = points != null ? new ArrayList<>(points) : null;
        mPoints.clear();
        return add(copy);
    }

    public void setPoints(List<LatLng> points) {
        points(points);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public LineOptions width(double width) {
        mWidth = width;
        return this;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public double getWidth() {
        return mWidth;
    }

    public LineOptions color(int color) {
        mColor = color;
        return this;
    }

    public int getColor() {
        return mColor;
    }

    /** One of LINE_TYPE_NORMAL, LINE_TYPE_TEXTURE, LINE_TYPE_DOTTED. */
    public LineOptions lineType(int lineType) {
        mLineType = lineType;
        return this;
    }

    public LineOptions type(int lineType) {
        return lineType(lineType);
    }

    public void setLineType(int lineType) {
        mLineType = lineType;
    }

    public int getLineType() {
        return mLineType;
    }

    public int getType() {
        return mLineType;
    }

    public LineOptions lineStyle(int style) {
        mLineStyle = style;
        return this;
    }

    public int getLineStyle() {
        return mLineStyle;
    }

    public void setStyle(int style) {
        mLineStyle = style;
    }

    public void setLineStyle(int style) {
        mLineStyle = style;
    }

    /** A dotted line is drawn as LINE_TYPE_DOTTED; turning it off again draws a normal line. */
    public void setDotted(boolean dotted) {
        if (dotted) {
            mLineType = LINE_TYPE_DOTTED;
        } else if (mLineType == LINE_TYPE_DOTTED) {
            mLineType = LINE_TYPE_NORMAL;
        }
    }

    /** Opacity in percent (65 draws the line at 0.65 of full opacity). */
    public void setAlpha(int alpha) {
        alpha(alpha / 100f);
    }

    /** The map layer the line is drawn in. */
    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    public LineOptions lineEndType(int lineEndType) {
        mLineEndType = lineEndType;
        return this;
    }

    public int getLineEndType() {
        return mLineEndType;
    }

    /** Gap between the dots of a dotted line, in pixels. */
    public LineOptions spacing(float spacing) {
        mSpacing = spacing;
        return this;
    }

    public void setSpacing(float spacing) {
        mSpacing = spacing;
    }

    public float getDotGap() {
        return mSpacing;
    }

    public LineOptions dottedResType(int type) {
        mDottedResType = type;
        return this;
    }

    public int getDottedResType() {
        return mDottedResType;
    }

    public LineOptions aboveBuilding(boolean above) {
        mAboveBuilding = above;
        return this;
    }

    public boolean isAboveBuilding() {
        return mAboveBuilding;
    }

    public LineOptions directionArrow(boolean show) {
        mDirectionArrow = show;
        return this;
    }

    public boolean isDirectionArrow() {
        return mDirectionArrow;
    }

    public void setArrow(boolean show) {
        mDirectionArrow = show;
    }

    /** Whether the line is drawn as a marker-like overlay on top of others. */
    public LineOptions marker(boolean marker) {
        mMarker = marker;
        return this;
    }

    public boolean isMarker() {
        return mMarker;
    }

    public LineOptions multiColorLineInfo(MultiColorLineInfo[] infos) {
        mMultiColorLineInfos = infos;
        return this;
    }

    public MultiColorLineInfo[] getMultiColorLineInfos() {
        return mMultiColorLineInfos;
    }

    public LineOptions foregroundTexture(BitmapDescriptor texture) {
        mForegroundTexture = texture;
        return this;
    }

    public BitmapDescriptor getForegroundTexture() {
        return mForegroundTexture;
    }

    @Override
    public LineOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    public void setZIndex(int zIndex) {
        super.zIndex(zIndex);
    }

    @Override
    public LineOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public LineOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }

    public void setVisible(boolean visible) {
        super.visible(visible);
    }

    public void setClickable(boolean clickable) {
        super.clickable(clickable);
    }

    /** A LineOptions already is the line to draw. */
    @Override
    public LineOptions toLineOptions() {
        return this;
    }
}
