package com.didi.onekeyshare.callback.listener;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The result of a share handed to a platform's handler.
 */
public interface ShareCallback {
    void onComplete(SharePlatform platform);

    void onError(SharePlatform platform);

    void onCancel(SharePlatform platform);

    /** The handler's name for a share that completed. */
    default void onSuccess(SharePlatform platform) {
        onComplete(platform);
    }

    /**
     * The share ended without completing; a plain callback hears it as an error (a
     * ShareErrorCallback hears the error with its code instead).
     */
    default void onFinish(SharePlatform platform) {
        onError(platform);
    }
}
