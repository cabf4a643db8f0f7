// Stand-in for the DiDi map SDK's mask layer options (the renderer is not shipped): colour, fade time,
// z-index and visibility, kept so they read back.
package com.didi.map.outer.model;

public class MaskLayerOptions {

    private int mColor;
    private long mAnimationDuration;
    private int mZIndex;
    private boolean mVisible = true;

    public MaskLayerOptions color(int color) { mColor = color; return this; }
    public MaskLayerOptions animationDuration(long duration) { mAnimationDuration = duration; return this; }
    public MaskLayerOptions zIndex(int zIndex) { mZIndex = zIndex; return this; }
    public MaskLayerOptions visible(boolean visible) { mVisible = visible; return this; }

    public int getColor() { return mColor; }
    public long getAnimationDuration() { return mAnimationDuration; }
    public int getZIndex() { return mZIndex; }
    public boolean isVisible() { return mVisible; }
}
