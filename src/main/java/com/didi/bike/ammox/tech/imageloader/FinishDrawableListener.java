package com.didi.bike.ammox.tech.imageloader;

import android.graphics.drawable.Drawable;

/**
 * A callback interface that can be used to ensure particular code is executed once some Drawable load is completed
 *
 */
public interface FinishDrawableListener {
    /**
     * Executed once the drawable load is finished; the drawable may be null if loading failed
     */
    void onDrawableFinish(Drawable drawable);
}
