package com.didi.common.map.model.collision;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * One placement of a collision marker: an image and the point of it that stands on the position
 * (x and y from 0 to 1).
 */
public class AnchorBitmapDescriptor {

    private final BitmapDescriptor descriptor;
    private final float anchorX;
    private final float anchorY;

    public AnchorBitmapDescriptor(BitmapDescriptor descriptor, float anchorX, float anchorY) {
        this.descriptor = descriptor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public BitmapDescriptor getDescriptor() {
        return descriptor;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
