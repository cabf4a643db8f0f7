// Stand-in for the DiDi map SDK's image with an anchor point (one of a collision marker's placements).
package com.didi.map.outer.model;

public class AnchorBitmapDescriptor {

    private final BitmapDescriptor mDescriptor;
    private final float mAnchorX;
    private final float mAnchorY;

    public AnchorBitmapDescriptor(BitmapDescriptor descriptor, float anchorX, float anchorY) {
        mDescriptor = descriptor;
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    public BitmapDescriptor getDescriptor() { return mDescriptor; }
    public float getAnchorX() { return mAnchorX; }
    public float getAnchorY() { return mAnchorY; }
}
