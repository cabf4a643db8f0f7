// Stand-in for the DiDi map SDK's collision marker options (the renderer is not shipped): position,
// type, priority and the images with anchors among which the renderer would choose.
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

public class CollisionMarkerOption {

    private LatLng mPosition;
    private int mType = 256;
    private int mPriority;
    private float mZIndex;
    private float mAlpha = 1f;
    private boolean mVisible = true;
    private boolean mClickable = true;
    private final List<AnchorBitmapDescriptor> mAnchors = new ArrayList<>();

    public CollisionMarkerOption(LatLng position) {
        mPosition = position;
    }

    public CollisionMarkerOption position(LatLng position) { mPosition = position; return this; }
    public CollisionMarkerOption type(int type) { mType = type; return this; }
    public CollisionMarkerOption priority(int priority) { mPriority = priority; return this; }
    public CollisionMarkerOption zIndex(float zIndex) { mZIndex = zIndex; return this; }
    public CollisionMarkerOption alpha(float alpha) { mAlpha = alpha; return this; }
    public CollisionMarkerOption visible(boolean visible) { mVisible = visible; return this; }
    public CollisionMarkerOption clickable(boolean clickable) { mClickable = clickable; return this; }

    public CollisionMarkerOption addAnchorBitmap(AnchorBitmapDescriptor anchor) {
        if (anchor != null) {
            mAnchors.add(anchor);
        }
        return this;
    }

    public LatLng getPosition() { return mPosition; }
    public int getType() { return mType; }
    public int getPriority() { return mPriority; }
    public float getZIndex() { return mZIndex; }
    public float getAlpha() { return mAlpha; }
    public boolean isVisible() { return mVisible; }
    public boolean isClickable() { return mClickable; }
    public List<AnchorBitmapDescriptor> getAnchorBitmaps() { return mAnchors; }
}
