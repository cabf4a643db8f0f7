/*
 * Holds file names, directory names, URL templates and header values for bundle loading, and picks
 * the variant for a host type. hostType 2 selects the US-east constant; every other value selects
 * the China one. getBundleConfigUrl combines the base URL, a per-environment file name template,
 * the app id and an optional version suffix.
 */
package com.didi.mait.sdk.common;

import android.text.TextUtils;

/**
 * Mait相关常量定义
 */
public class MTConstant {

    // 模块解压成功标志文件
    public static final String MODULE_UNZIP_SUCCESS_FLAG = ".SUCCESS";
    // mait的配置文件名
    public static final String BUNDLE_CONFIG_FILENAME = "config.json";

    // 本地Bundle文件根目录
    public static final String BUNDLE_LOCAL_ROOT_DIR = "mait";

    // Bundle缓存根目录
    public static final String BUNDLE_CACHE_ROOT_DIR = "mait";
    // 缓存 - 预览环境 子目录
    public static final String CACHE_DIR_PREVIEW = "preview";
    // 缓存 - 默认环境 子目录
    public static final String CACHE_DIR_NORMAL = "normal";
    // 缓存 - 预加载（懒加载） 子目录
    public static final String CACHE_DIR_LAZY = "lazy";


    // API URL
    public static final String BUNDLE_URL_REQUEST_URL_CHINA = "https://upload.example/upload/getPublicUrls.node";
    public static final String BUNDLE_URL_REQUEST_URL_US_EAST = "https://upload.example/upload/getPublicUrls.node";

    // 配置文件URL前缀
    public static final String BUNDLE_CONFIG_BASE_URL_CHINA = "https://static.example/mait/config/";
    public static final String BUNDLE_CONFIG_BASE_URL_US_EAST = "https://static.example/mait/config/";

    // 配置文件URL后缀（正式环境）
    public static final String BUNDLE_CONFIG_RELEASE_URL_SUFFIX = "mait_%s_android%s.json";
    // 配置文件URL后缀（稳定测试环境）
    public static final String BUNDLE_CONFIG_STABLE_URL_SUFFIX = "mait_%s_android%s_stable.json";
    // 配置文件URL后缀（预览环境）
    public static final String BUNDLE_CONFIG_PREVIEW_URL_SUFFIX = "mait_%s_preview.json";

    // API-packages
    public static final String HEADER_CHANNEL_CHINA = "packages";
    public static final String HEADER_CHANNEL_US_EAST = "packages";

    // API-referer
    public static final String HEADER_REFERER_CHINA = "https://upload.example";
    public static final String HEADER_REFERER_US_EAST = "https://upload.example";

    public static String getBundleUrlRequestUrl(int hostType) {
        if (hostType == 2) {
            return BUNDLE_URL_REQUEST_URL_US_EAST;
        }

        return BUNDLE_URL_REQUEST_URL_CHINA;
    }

    public static String getBundleConfigUrl(String appId, String appVersion, int env, int hostType) {
        String baseConfigUrl = BUNDLE_CONFIG_BASE_URL_CHINA;
        if (hostType == 2) {
            baseConfigUrl = BUNDLE_CONFIG_BASE_URL_US_EAST;
        }

        // An empty or null version gives no suffix, so the release template yields
        // mait_<appId>_android.json. Version 1.2 gives the suffix _1.2.
        String versionSuffix = "";
        if (!TextUtils.isEmpty(appVersion)) {
            versionSuffix = "_" + appVersion;
        }

        // env 3 is preview, 2 is stable test, and anything else is release. Example: appId demo,
        // version 1.2 and env 2 format to the base URL plus mait_demo_android_1.2_stable.json.
        switch (env) {
            // The preview template has a single placeholder, so only appId is formatted and the
            // version is ignored.
            case 3:
                // 预览环境配置文件地址
                return String.format(baseConfigUrl + BUNDLE_CONFIG_PREVIEW_URL_SUFFIX, appId);
            case 2:
                // 稳定测试环境配置文件地址
                return String.format(baseConfigUrl + BUNDLE_CONFIG_STABLE_URL_SUFFIX, appId, versionSuffix);
            default:
                // 正式环境配置文件地址
                return String.format(baseConfigUrl + BUNDLE_CONFIG_RELEASE_URL_SUFFIX, appId, versionSuffix);
        }
    }

    /**
     * Header value for the channel, chosen by the same hostType rule as the other selectors.
     */
    public static String getHeaderChannel(int hostType) {
        if (hostType == 2) {
            return HEADER_CHANNEL_US_EAST;
        }

        return HEADER_CHANNEL_CHINA;
    }

    public static String getHeaderReferer(int hostType) {
        if (hostType == 2) {
            return HEADER_REFERER_US_EAST;
        }

        return HEADER_REFERER_CHINA;
    }
}
