package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.callback.listener.ShareCallback;

/**
 * Holds the callback of the share that was handed to WeChat, until WeChat's answer comes back to
 * the app's WXEntryActivity (WxEntryHandler), which tells it the result.
 */
public final class ShareCallbackRegistry {

    private static final ShareCallbackRegistry INSTANCE = new ShareCallbackRegistry();

    private ShareCallback callback;

    private ShareCallbackRegistry() {
    }

    public static ShareCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public synchronized ShareCallback getCallback() {
        return callback;
    }
}
