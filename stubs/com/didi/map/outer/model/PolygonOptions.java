// Stand-in for the DiDi map SDK's polygon options (the renderer is not shipped): kept so they read back.
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private final List<List<LatLng>> mHoles = new ArrayList<>();
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;
    private float mZIndex;
    private boolean mVisible = true;
    private boolean mClickable;

    public PolygonOptions add(LatLng point) { mPoints.add(point); return this; }
    public PolygonOptions addAll(List<LatLng> points) { if (points != null) { mPoints.addAll(points); } return this; }
    public PolygonOptions addHole(List<LatLng> hole) { if (hole != null) { mHoles.add(new ArrayList<>(hole)); } return this; }
    public PolygonOptions fillColor(int color) { mFillColor = color; return this; }
    public PolygonOptions strokeColor(int color) { mStrokeColor = color; return this; }
    public PolygonOptions strokeWidth(float width) { mStrokeWidth = width; return this; }
    public PolygonOptions zIndex(float zIndex) { mZIndex = zIndex; return this; }
    public PolygonOptions visible(boolean visible) { mVisible = visible; return this; }
    public PolygonOptions clickable(boolean clickable) { mClickable = clickable; return this; }

    public List<LatLng> getPoints() { return mPoints; }
    public List<List<LatLng>> getHoles() { return mHoles; }
    public int getFillColor() { return mFillColor; }
    public int getStrokeColor() { return mStrokeColor; }
    public float getStrokeWidth() { return mStrokeWidth; }
    public float getZIndex() { return mZIndex; }
    public boolean isVisible() { return mVisible; }
    public boolean isClickable() { return mClickable; }
}
