/*
 * Forwards id lookup, removal and bitmap replacement for a bitmap tile overlay to its delegate,
 * and does nothing when no delegate was given.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

import com.didi.common.map.internal.IBitmapTileOverlayDelegate;

public class BitmapTileOverlay {

    private IBitmapTileOverlayDelegate mDelegate;

    public BitmapTileOverlay(IBitmapTileOverlayDelegate d) {
        mDelegate = d;
    }

    public String getId() {
        if (null == mDelegate) return "";
        return mDelegate.getId();
    }

    public void remove() {
        if (null == mDelegate) return;
        mDelegate.remove();
    }

    public void updateData(Bitmap bitmap, LatLngBounds bounds) {
        // A null bitmap is ignored, so the overlay keeps its current image. bounds is passed on
        // even if it is null.
        if (null == bitmap || null == mDelegate) return;
        mDelegate.updateData(bitmap, bounds);
    }

}
