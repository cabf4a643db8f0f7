package com.quavinex.blackhorse.baseservice.impl.share;

import com.didi.onekeyshare.platform.WeChatShare;

/**
 * Share keys of the app: the WeChat app id is the one onekeyshare's WeChat platform registers.
 */
public class ShareConfig {
    public static final String APP_ID = WeChatShare.appId;
}
