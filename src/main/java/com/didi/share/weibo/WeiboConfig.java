package com.didi.share.weibo;

/**
 * Settings of the Weibo share: the permissions the app asks Weibo for.
 */
public final class WeiboConfig {

    /** All the permissions the app's Weibo key holds. */
    public static final String SCOPE = "all";

    private WeiboConfig() {
    }
}
