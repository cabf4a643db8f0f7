// Stand-in for the DiDi map SDK's base of the point elements (markers and collision markers). The
// map renderer is not shipped: an element keeps what is set on it so that it reads back, and draws
// nothing.
package com.didi.map.outer.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;

public abstract class DMarker {

    private static int sNextId;

    private final String mId;
    protected final DidiMap mMap;
    private LatLng mPosition;
    private boolean mVisible = true;
    private boolean mClickable = true;
    private float mAlpha = 1f;
    private int mZIndex;
    private boolean mRemoved;

    protected DMarker(String prefix, DidiMap map, LatLng position) {
        synchronized (DMarker.class) {
            mId = prefix + (sNextId++);
        }
        mMap = map;
        mPosition = position;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public int getZIndexValue() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            if (mMap != null) {
                mMap.removeElement(this);
            }
        }
    }

    /** The screen rectangle of an icon of the descriptor's size hung at the anchor of the position. */
    protected Rect screenRect(BitmapDescriptor icon, float anchorU, float anchorV) {
        if (mMap == null || mPosition == null) {
            return null;
        }
        Point p = mMap.getProjection().toScreenLocation(mPosition);
        android.graphics.Bitmap bitmap = icon == null ? null : icon.getBitmap(mMap.getContext());
        int w = bitmap == null ? 0 : bitmap.getWidth();
        int h = bitmap == null ? 0 : bitmap.getHeight();
        int left = p.x - Math.round(w * anchorU);
        int top = p.y - Math.round(h * anchorV);
        return new Rect(left, top, left + w, top + h);
    }
}
