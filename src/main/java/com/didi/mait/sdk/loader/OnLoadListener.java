/*
 * Receives bundle load results; Loader reports both success and failure on the main thread.
 */
package com.didi.mait.sdk.loader;

import com.didi.mait.sdk.bean.BundleResult;

public interface OnLoadListener {

    void onLoadPrepared(boolean isOnce);

    void onLoadSucceed(BundleResult result);

    void onLoadFailed(Exception e);

}
