// Stand-in for the DiDi map SDK's image layer over an area (the renderer is not shipped): keeps the
// image and its bounds.
package com.didi.map.outer.model;

import android.graphics.Bitmap;

import com.didi.map.outer.map.DidiMap;

public class BitmapTileOverlay extends OverlayElement {

    private Bitmap mBitmap;
    private LatLngBounds mBounds;

    public BitmapTileOverlay(DidiMap map, Bitmap bitmap, LatLngBounds bounds) {
        super("tile", map);
        updateData(bitmap, bounds);
    }

    public void updateData(Bitmap bitmap, LatLngBounds bounds) {
        mBitmap = bitmap;
        mBounds = bounds;
    }

    public Bitmap getBitmap() { return mBitmap; }
    public LatLngBounds getBounds() { return mBounds; }
}
