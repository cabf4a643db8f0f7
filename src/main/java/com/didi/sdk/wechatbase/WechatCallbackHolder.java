package com.didi.sdk.wechatbase;

/**
 * The one WeChat callback of the page waiting for WeChat's answer; each set replaces the last.
 */
public final class WechatCallbackHolder {

    private static volatile WechatCallback sCallback;

    private WechatCallbackHolder() {
    }

    public static void setCallback(WechatCallback callback) {
        sCallback = callback;
    }

    public static WechatCallback getCallback() {
        return sCallback;
    }
}
