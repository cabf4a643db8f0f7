package com.didi.onekeyshare.util;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The WeChat chat platform under the name that web pages' share calls use ("Wechat"; the share
 * helper reports it to the page as channel "wechat").
 */
public final class Wechat {
    public static final String NAME = SharePlatform.WXCHAT_PLATFORM.getName();

    private Wechat() {
    }
}
