// Stand-in for the DiDi map SDK's line (the renderer is not shipped): keeps its points, width,
// colours, texture and how much of it is shown, so that they read back; draws nothing.
package com.didi.map.outer.model;

import android.graphics.Bitmap;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends OverlayElement {

    private final List<LatLng> mPoints = new ArrayList<>();
    private double mWidth;
    private int mColor;
    private int[] mColors;
    private int[] mColorIndexes;
    private Bitmap mBitmap;
    private int mStretchFactor;
    private int mLineJoinType;
    private int mLineEndType;
    private float mPercent = 1f;
    private float mAlpha = 1f;
    private boolean mEraseEnabled;
    private LatLng mLastInserted;

    public Polyline(DidiMap map) {
        super("line", map);
    }

    public void setPoints(List<LatLng> points) {
        mPoints.clear();
        if (points != null) {
            mPoints.addAll(points);
        }
    }

    public List<LatLng> getPoints() { return new ArrayList<>(mPoints); }

    /** Puts the point before the index (at the end when the index is past it). */
    public void insertPoint(int index, LatLng point) {
        if (point == null) {
            return;
        }
        mPoints.add(Math.max(0, Math.min(index, mPoints.size())), point);
        mLastInserted = point;
    }

    public LatLng getLastInsertedPoint() { return mLastInserted; }
    public void setWidth(double width) { mWidth = width; }
    public double getWidth() { return mWidth; }
    public void setColor(int color) { mColor = color; mColors = null; mColorIndexes = null; }
    public int getColor() { return mColor; }

    /** Colours by stretch: colors[i] from point indexes[i] on. */
    public void setColors(int[] colors, int[] indexes) {
        mColors = colors == null ? null : colors.clone();
        mColorIndexes = indexes == null ? null : indexes.clone();
    }

    public int[] getColors() { return mColors == null ? null : mColors.clone(); }
    public int[] getColorIndexes() { return mColorIndexes == null ? null : mColorIndexes.clone(); }
    public void setBitmap(Bitmap bitmap) { mBitmap = bitmap; }
    public Bitmap getBitmap() { return mBitmap; }
    public void setStretchFactor(int factor) { mStretchFactor = factor; }
    public int getStretchFactor() { return mStretchFactor; }
    public void setLineJoinType(int type) { mLineJoinType = type; }
    public int getLineJoinType() { return mLineJoinType; }
    public void setLineEndType(int type) { mLineEndType = type; }
    public int getLineEndType() { return mLineEndType; }
    public void setPercent(float percent) { mPercent = Math.max(0f, Math.min(1f, percent)); }
    public float getPercent() { return mPercent; }
    public void setAlpha(float alpha) { mAlpha = alpha; }
    public float getAlpha() { return mAlpha; }
    public void setEraseEnabled(boolean enabled) { mEraseEnabled = enabled; }
    public boolean isEraseEnabled() { return mEraseEnabled; }
}
