// Stand-in for the DiDi map SDK's Bezier curve (the renderer is not shipped): start, end, colour,
// width and curvature, and how far along it is shown (update's offset, 0..1).
package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

public class BezierCurve extends OverlayElement {

    private final LatLng mStart;
    private final LatLng mEnd;
    private final int mColor;
    private final float mWidth;
    private final float mCurvature;
    private float mOffset;

    public BezierCurve(DidiMap map, LatLng start, LatLng end, int color, float width, float curvature) {
        super("bezier", map);
        mStart = start;
        mEnd = end;
        mColor = color;
        mWidth = width;
        mCurvature = curvature;
    }

    public void update(float offset) {
        mOffset = Math.max(0f, Math.min(1f, offset));
    }

    public float getOffset() { return mOffset; }
    public LatLng getStart() { return mStart; }
    public LatLng getEnd() { return mEnd; }
    public int getColor() { return mColor; }
    public float getWidth() { return mWidth; }
    public float getCurvature() { return mCurvature; }
}
