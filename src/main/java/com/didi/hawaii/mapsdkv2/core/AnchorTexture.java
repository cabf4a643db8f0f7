/*
 * Bitmap texture that also carries a display size, an anchor point and padding; the constructor
 * fills in size and anchor, and padding stays null until set.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class AnchorTexture extends BitmapTexture {
    public Rect padding;
    public int width;
    public int height;
    public float anchorX;
    public float anchorY;

    public AnchorTexture(Resources resources, Bitmap bitmap, int w, int h, float x, float y) {
        super(resources, bitmap);
        width = w;
        height = h;
        anchorX = x;
        anchorY = y;
    }

}
