/*
 * Exposes the WeChat chat platform name as a static field.
 */
package com.didi.onekeyshare.util;

import com.didi.onekeyshare.entity.SharePlatform;

public class WechatChatName {
    public static final String wechatChatName = SharePlatform.WXCHAT_PLATFORM.getName();
}
