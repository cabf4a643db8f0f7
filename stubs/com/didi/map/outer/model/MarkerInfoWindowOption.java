// Stand-in for the DiDi map SDK's info window options of a marker (the renderer is not shipped):
// kept so that they read back.
package com.didi.map.outer.model;

public class MarkerInfoWindowOption {

    private int mZIndex;
    private boolean mBestViewInclude;
    private boolean mCollisionEnable;
    private int mCollisionPriority;

    public MarkerInfoWindowOption zIndex(int zIndex) { mZIndex = zIndex; return this; }
    public MarkerInfoWindowOption bestViewInclude(boolean include) { mBestViewInclude = include; return this; }
    public MarkerInfoWindowOption collisionEnable(boolean enable) { mCollisionEnable = enable; return this; }
    public MarkerInfoWindowOption collisionPriority(int priority) { mCollisionPriority = priority; return this; }

    public int getZIndex() { return mZIndex; }
    public boolean isBestViewInclude() { return mBestViewInclude; }
    public boolean isCollisionEnable() { return mCollisionEnable; }
    public int getCollisionPriority() { return mCollisionPriority; }
}
