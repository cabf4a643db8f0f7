package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLngBounds;

/**
 * Bitmap tile overlay delegate.
 */
public interface IBitmapTileOverlayDelegate {

    /**
     * The returned id is the key a caller holds to tell this overlay apart from others.
     */
    String getId();

    /**
     * After remove, callers should not call updateData on the same delegate.
     */
    void remove();

    /**
     * Set new bitmap and bounds.
     */
    void updateData(Bitmap bitmap, LatLngBounds bounds);
}
