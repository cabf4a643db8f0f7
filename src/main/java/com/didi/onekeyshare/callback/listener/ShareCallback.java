package com.didi.onekeyshare.callback.listener;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The result of a share handed to a platform's handler.
 */
public interface ShareCallback {
    void onComplete(SharePlatform platform);

    void onError(SharePlatform platform);

    void onCancel(SharePlatform platform);
}
