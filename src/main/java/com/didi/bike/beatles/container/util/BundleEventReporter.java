/*
 * Static helpers that send bundle-container tracking events. Each method puts its arguments into a
 * fresh HashMap under fixed snake_case keys and passes that map, with a fixed event name, to
 * BizServices.getAnalytics().trackEvent. The methods share no state and can be called in any
 * order. A null argument goes into the map as a null value, because HashMap accepts null values.
 */
package com.didi.bike.beatles.container.util;

import com.didi.bike.ammox.biz.BizServices;

import java.util.HashMap;
import java.util.Map;

/**
 * Bundle埋点汇总
 * 埋点字段定义规范：
 * 1. 每个上报方法代表一个打点事件
 * 2. 方法定义几个入参，则该打点事件就有几个字段
 */
public class BundleEventReporter {
    /**
     * Sends the config's bundle and minimum SDK versions beside the current ones in one event. The
     * key strings are what the analytics side receives, so renaming a key changes the reported
     * field.
     */
    public static void reportApolloConfigError(String bundleVersion, String curBundleVersion, String miniSdkVersion, String curSdkVersion){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_version", bundleVersion);
        map.put("cur_bundle_version", curBundleVersion);
        map.put("mini_sdk_version", miniSdkVersion);
        map.put("cur_sdk_version", curSdkVersion);
        BizServices.getAnalytics().trackEvent("tech_bt_apollo_config_error", map);
    }

    public static void reportBundleIllegal(String bundleVersion, String bundleName){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_version", bundleVersion);
        map.put("bundle_name", bundleName);
        BizServices.getAnalytics().trackEvent("tech_bt_bundle_illegal_error", map);
    }

    public static void reportBundleLoadError(String pageName, String bundleName, String errorMessage){
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("bundle_name", bundleName);
        map.put("error_message", errorMessage);
        BizServices.getAnalytics().trackEvent("tech_bt_bundle_load_error", map);
    }

    public static void reportViewSwitch(String bundleName, String bundleVersion){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_name", bundleName);
        map.put("bundle_version", bundleVersion);
        BizServices.getAnalytics().trackEvent("tech_bt_view_sw", map);
    }

    /**
     * Uses the same three keys as reportRemoteBundleUnzipFail, so the two events can be matched on
     * bundle_name and the version pair.
     */
    public static void reportNeedDownload(String bundleName, String curBundleVersion, String remoteBundleVersion){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_name", bundleName);
        map.put("cur_bundle_version", curBundleVersion);
        map.put("remote_bundle_version", remoteBundleVersion);
        BizServices.getAnalytics().trackEvent("tech_bt_need_download", map);
    }

    public static void reportBundleUpdate(String bundleName, String originBundleVersion, String curBundleVersion){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_name", bundleName);
        map.put("origin_bundle_version", originBundleVersion);
        map.put("cur_bundle_version", curBundleVersion);
        BizServices.getAnalytics().trackEvent("tech_bt_bundle_update", map);
    }

    public static void reportLocalBundleLoad(String bundleName, String bundleVersion){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_name", bundleName);
        map.put("bundle_version", bundleVersion);
        BizServices.getAnalytics().trackEvent("tech_bt_local_bundle_load", map);
    }

    /**
     * The single argument is sent as one string value under bundle_paths.
     */
    public static void reportBundleUnzipFail(String bundlePaths){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_paths", bundlePaths);
        BizServices.getAnalytics().trackEvent("tech_bt_bundle_unzip_fail", map);
    }

    public static void reportRemoteBundleUnzipFail(String bundleName, String curBundleVersion, String remoteBundleVersion){
        Map<String, Object> map = new HashMap<>();
        map.put("bundle_name", bundleName);
        map.put("cur_bundle_version", curBundleVersion);
        map.put("remote_bundle_version", remoteBundleVersion);
        BizServices.getAnalytics().trackEvent("tech_bt_remote_bundle_unzip_fail", map);
    }

    /**
     * Sends the event with an empty map, so it carries no fields.
     */
    public static void reportWebviewNotAbsoluteLayout(){
        HashMap<String, Object> map = new HashMap<>();
        BizServices.getAnalytics().trackEvent("tech_bt_webview_not_absolute_layout", map);
    }
}
