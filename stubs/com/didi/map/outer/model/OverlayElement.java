// Part of the stand-in for the DiDi map SDK (the renderer is not shipped): what every drawn element
// keeps (id, z-index, visibility) and its removal from the map's list of elements.
package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

public abstract class OverlayElement {

    private static int sNextId;

    private final String mId;
    private final DidiMap mMap;
    private float mZIndex;
    private boolean mVisible = true;
    private boolean mClickable;
    private boolean mRemoved;

    protected OverlayElement(String prefix, DidiMap map) {
        synchronized (OverlayElement.class) {
            mId = prefix + (sNextId++);
        }
        mMap = map;
    }

    public String getId() { return mId; }
    public float getZIndex() { return mZIndex; }
    public void setZIndex(float zIndex) { mZIndex = zIndex; }
    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean visible) { mVisible = visible; }
    public boolean isClickable() { return mClickable; }
    public void setClickable(boolean clickable) { mClickable = clickable; }
    public boolean isRemoved() { return mRemoved; }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            if (mMap != null) {
                mMap.removeElement(this);
            }
        }
    }
}
