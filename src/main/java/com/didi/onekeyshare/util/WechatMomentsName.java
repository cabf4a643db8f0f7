/*
 * Exposes the WeChat moments platform name as a static field.
 */
package com.didi.onekeyshare.util;

import com.didi.onekeyshare.entity.SharePlatform;

public class WechatMomentsName {
    public static final String wechatMomentsName = SharePlatform.WXMOMENTS_PLATFORM.getName();
}
