/*
 * Maps each share target to a numeric code and a platform name, with lookups in both directions.
 * For example, fromValue(2) returns WXMOMENTS_PLATFORM, and fromPlatformName("Wechat") returns
 * WXCHAT_PLATFORM.
 */
package com.quavinex.blackhorse.baseservice.impl.share;

/**
 * 三方平台标识
 */
public enum SharePlatform {
    /**
     * 微信聊天
     */
    WXCHAT_PLATFORM(1, "Wechat"),

    /**
     * 微信朋友圈
     */
    WXMOMENTS_PLATFORM(2, "WechatMoments"),

    UNKNOWN(-1, "");

    private int value = 0;

    private String platformName;

    private SharePlatform(int value, String platformName) {
        this.value = value;
        this.platformName = platformName;
    }

    /**
     * Any code other than 1 or 2, such as -1 or 3, falls back to UNKNOWN.
     */
    public static SharePlatform fromValue(int value) {
        switch (value) {
            case 1:
                return WXCHAT_PLATFORM;
            case 2:
                return WXMOMENTS_PLATFORM;
            default:
                return UNKNOWN;
        }
    }

    /**
     * An unmatched name, including UNKNOWN's empty name, yields null rather than UNKNOWN. A null
     * argument throws NullPointerException, because equals is called on it.
     */
    public static SharePlatform fromPlatformName(String platformName) {
        SharePlatform platform = null;
        if (platformName.equals(WXCHAT_PLATFORM.platformName)) {
            platform = WXCHAT_PLATFORM;
        } else if (platformName.equals(WXMOMENTS_PLATFORM.platformName)) {
            platform = WXMOMENTS_PLATFORM;
        }
        return platform;
    }

    public int getValue() {
        return value;
    }

    public String getPlatformName() {
        return platformName;
    }
}
