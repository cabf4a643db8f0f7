package com.didi.onekeyshare.util;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The WeChat moments platform under the name that web pages' share calls use ("WechatMoments";
 * the share helper reports it to the page as channel "wechat_timeline").
 */
public final class WechatMoments {
    public static final String NAME = SharePlatform.WXMOMENTS_PLATFORM.getName();

    private WechatMoments() {
    }
}
