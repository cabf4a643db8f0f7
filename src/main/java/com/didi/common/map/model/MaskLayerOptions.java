/*
 * Holds mask layer settings: a color int and an animation duration, both defaulting to 0. Each is
 * set through a chainable method and stored without checks. Z-index, visibility and clickability
 * come from IMapElementOptions.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

// Mask layer element configuration items
public final class MaskLayerOptions extends IMapElementOptions {

    /**
     * Layer color
     */
    private int mColor = 0;

    /**
     * Animation duration
     */
    private long mAnimationDuration = 0;

    public MaskLayerOptions color(int color) {
        mColor = color;
        return this;
    }

    public int getColor() {
        return mColor;
    }

    public MaskLayerOptions animationDuration(long duration) {
        mAnimationDuration = duration;
        return this;
    }

    public long getAnimationDuration() {
        return mAnimationDuration;
    }
}
