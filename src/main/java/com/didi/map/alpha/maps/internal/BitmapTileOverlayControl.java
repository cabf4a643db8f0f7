/*
 * Forwards bitmap tile overlay calls to a delegate fixed at construction: adding passes this
 * control along with the options, while data updates and removal go straight through.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;

import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;
import com.didi.map.outer.model.LatLngBounds;

public class BitmapTileOverlayControl {
    private final IBitmapTileOverlayDelegate bitmapTileOverlayDelegate;

    public BitmapTileOverlayControl(IBitmapTileOverlayDelegate bitmapTileOverlayDelegate) {
        this.bitmapTileOverlayDelegate = bitmapTileOverlayDelegate;
    }

    public BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption bitmapTileOverlayOption) {
        return this.bitmapTileOverlayDelegate.addBitmapTileOverlay(bitmapTileOverlayOption, this);
    }

    /**
     * Hands the new bitmap and its geographic bounds to the delegate; no overlay id is given, so
     * which overlay changes rests with the delegate.
     */
    public void updateData(Bitmap bitmap, LatLngBounds boundsLatLng) {
        this.bitmapTileOverlayDelegate.updateData(bitmap, boundsLatLng);
    }

    public void remove(String id) {
        this.bitmapTileOverlayDelegate.remove(id);
    }

}
