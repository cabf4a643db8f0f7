package com.didi.onekeyshare.callback.listener;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * A share callback that hears the platform's error code too.
 */
public interface ShareErrorCallback extends ShareCallback {
    void onErrorWithCode(SharePlatform platform, int errorCode);

    /** The handlers' name for the error with its code. */
    default void onError(SharePlatform platform, int errorCode) {
        onErrorWithCode(platform, errorCode);
    }

    /** The WeChat handlers' name for the error with its code. */
    default void onErrorCode(SharePlatform platform, int errorCode) {
        onErrorWithCode(platform, errorCode);
    }

    /** The error comes with its code through onError(platform, code). */
    @Override
    default void onFinish(SharePlatform platform) {
    }
}
