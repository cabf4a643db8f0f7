/*
 * Pairs a BitmapDescriptor with float anchor coordinates, which the three-argument constructor
 * sets and getters only read; the no-argument constructor leaves the descriptor null and both
 * anchors 0.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * 元素锚点位置
 */
public class BitmapAnchor {

    private BitmapDescriptor descriptor;

    private float anchorX;

    private float anchorY;

    public BitmapAnchor() {

    }

    public BitmapAnchor(BitmapDescriptor descriptor, float anchorX, float anchorY) {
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
