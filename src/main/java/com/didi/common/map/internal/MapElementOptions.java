package com.didi.common.map.internal;

/**
 * Options shared by collision overlay elements: their drawing order.
 */
public abstract class MapElementOptions {

    private int mZIndex;

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public int getZIndex() {
        return mZIndex;
    }
}
