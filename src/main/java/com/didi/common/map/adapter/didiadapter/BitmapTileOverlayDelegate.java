/*
 * Wraps a vendor BitmapTileOverlay behind IBitmapTileOverlayDelegate, forwarding id lookup,
 * removal and data updates. Common LatLngBounds are converted to the vendor type before each
 * update. With a null overlay, getId returns null and the other calls do nothing.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.Bitmap;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IBitmapTileOverlayDelegate;
import com.didi.common.map.model.LatLngBounds;
import com.didi.map.outer.model.BitmapTileOverlay;

public class BitmapTileOverlayDelegate implements IBitmapTileOverlayDelegate {

    /**
     * Assigned once in the constructor, so the null checks guard only against a null passed in
     * there.
     */
    private BitmapTileOverlay mBitmapTileOverlay;

    public BitmapTileOverlayDelegate(final BitmapTileOverlay bitmapTileOverlay) {
        this.mBitmapTileOverlay = bitmapTileOverlay;
    }

    @Override
    public String getId() {
        return mBitmapTileOverlay != null ? mBitmapTileOverlay.getId() : null;
    }

    @Override
    public void remove() {
        if (mBitmapTileOverlay != null) {
            mBitmapTileOverlay.remove();
        }
    }

    @Override
    public void updateData(Bitmap bitmap, LatLngBounds bounds) {
        if (mBitmapTileOverlay != null) {
            // Only the bounds go through Converter; the bitmap object itself is passed without
            // conversion.
            mBitmapTileOverlay.updateData(bitmap, Converter.convertToDidiLatLngBounds(bounds));
        }
    }
}
