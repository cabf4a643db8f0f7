package com.didi.onekeyshare.entity;

import com.didi.onekeyshare.R;

/**
 * The places something can be shared to, each with the name pages and web pages use for it and
 * the string resource of its label. The names are those the app's share dialogs and web share
 * calls pass ("Wechat", "WechatMoments", "weibo", "saveImage").
 */
public enum SharePlatform {
    WXCHAT_PLATFORM("Wechat", R.string.share_platform_wechat),
    WXMOMENTS_PLATFORM("WechatMoments", R.string.share_platform_wechat_moments),
    WEIBO_PLATFORM("weibo", R.string.share_platform_weibo),
    SAVEIMAGE_PLATFORM("saveImage", R.string.share_platform_save_image),
    SYSTEM_MESSAGE("system_message", R.string.share_platform_system_message),
    UNKNOWN("unknown", R.string.share_platform_unknown);

    private final String name;
    private final int alias;

    SharePlatform(String name, int alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    /** The same name, as the share pages call it. */
    public String platformName() {
        return name;
    }

    /** The same name, as the share handlers call it. */
    public String getPlatformName() {
        return name;
    }

    /** The string resource of the platform's label. */
    public int alias() {
        return alias;
    }

    /** The platform of the given name; UNKNOWN for none. */
    public static SharePlatform fromName(String name) {
        for (SharePlatform platform : values()) {
            if (platform.name.equals(name)) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
