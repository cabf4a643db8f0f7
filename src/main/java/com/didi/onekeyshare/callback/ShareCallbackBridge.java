package com.didi.onekeyshare.callback;

/**
 * Holds the callback of the share that the WeChat platform wrappers handed to WeChat, until
 * WeChat's answer comes back to the app's WXEntryActivity (WXEntryHandler), which tells it.
 */
public final class ShareCallbackBridge {

    private static final ShareCallbackBridge INSTANCE = new ShareCallbackBridge();

    private ICallback.IPlatformShareCallback shareCallback;

    private ShareCallbackBridge() {
    }

    public static ShareCallbackBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void setPlatformListener(ICallback.IPlatformShareCallback callback) {
        this.shareCallback = callback;
    }

    public synchronized ICallback.IPlatformShareCallback getShareCallback() {
        return shareCallback;
    }
}
