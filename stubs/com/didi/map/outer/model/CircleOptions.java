// Stand-in for the DiDi map SDK's circle options (the renderer is not shipped): kept so they read back.
package com.didi.map.outer.model;

public class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;
    private float mZIndex;
    private boolean mVisible = true;
    private boolean mClickable;

    public CircleOptions center(LatLng center) { mCenter = center; return this; }
    public CircleOptions radius(double radius) { mRadius = radius; return this; }
    public CircleOptions fillColor(int color) { mFillColor = color; return this; }
    public CircleOptions strokeColor(int color) { mStrokeColor = color; return this; }
    public CircleOptions strokeWidth(float width) { mStrokeWidth = width; return this; }
    public CircleOptions zIndex(float zIndex) { mZIndex = zIndex; return this; }
    public CircleOptions visible(boolean visible) { mVisible = visible; return this; }
    public CircleOptions clickable(boolean clickable) { mClickable = clickable; return this; }

    public LatLng getCenter() { return mCenter; }
    public double getRadius() { return mRadius; }
    public int getFillColor() { return mFillColor; }
    public int getStrokeColor() { return mStrokeColor; }
    public float getStrokeWidth() { return mStrokeWidth; }
    public float getZIndex() { return mZIndex; }
    public boolean isVisible() { return mVisible; }
    public boolean isClickable() { return mClickable; }
}
