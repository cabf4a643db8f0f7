package com.didi.bike.ammox.tech.imageloader;

import android.graphics.Bitmap;

/**
 * A callback interface that can be used to ensure particular code is executed once some Bitmap load is completed
 */
public interface FinishBitmapListener {
    /**
     * Executed once the bitmap load is finished; the bitmap may be null if loading failed
     */
    void onBitmapFinish(Bitmap bitmap);
}
