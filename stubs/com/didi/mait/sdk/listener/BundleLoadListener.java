// Replacement for the bundle SDK's load listener (its package came without files): told whether a
// load waits for an install, then of the loaded script or the failure.
package com.didi.mait.sdk.listener;

import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;

public interface BundleLoadListener extends OnLoadListener {

    /**
     * needWaiting is true when the load is queued until an install ends.
     */
    void onLoadPrepared(boolean needWaiting);

    void onLoadSuccess(BundleResult result);

    /**
     * The loader's name for onLoadSuccess.
     */
    @Override
    default void onLoadSucceed(BundleResult result) {
        onLoadSuccess(result);
    }
}
