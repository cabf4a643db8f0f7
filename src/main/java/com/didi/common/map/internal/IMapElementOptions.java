package com.didi.common.map.internal;

public abstract class IMapElementOptions {
    /**
     * By default an element is at zIndex 0, visible and clickable, unless a setter changes it.
     */
    protected int mZIndex = 0;
    protected boolean mVisible = true;
    protected boolean mClickable = true;

    /**
        Sets the zIndex
        <p>If not assigned, the map element has a zIndex value of 0 by default.
     */
    public IMapElementOptions zIndex(int zIndex) {
        // Setters return this so calls can be chained, but the static type is IMapElementOptions.
        // A subclass chain loses its own type unless it overrides the setter.
        mZIndex = zIndex;
        return this;
    }

    public int getZIndex() { return mZIndex; }

    public IMapElementOptions visible(boolean visible) {
        this.mVisible = visible;
        return this;
    }

    public boolean isVisible() { return mVisible; }

    public IMapElementOptions clickable(boolean clickable) {
        this.mClickable = clickable;
        return this;
    }

    public boolean isClickable() { return mClickable; }
}
