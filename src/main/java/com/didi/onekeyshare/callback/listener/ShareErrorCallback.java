package com.didi.onekeyshare.callback.listener;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * A share callback that hears the platform's error code too.
 */
public interface ShareErrorCallback extends ShareCallback {
    void onErrorWithCode(SharePlatform platform, int errorCode);
}
