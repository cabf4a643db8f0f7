/*
 * Reports SDK lifecycle events (init, local install, remote install, load and relaunch). Each
 * method builds a flat parameter map and hands the same map first to the tracker registered for
 * the app id in EventTracker, then to OmegaSDK. When no tracker is registered for the app id, only
 * the OmegaSDK call has any effect. Configs are sent in their string form rather than as
 * structured values.
 */
package com.didi.mait.sdk.track;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报工具类
 */
public class TraceUtil {

    public static final String EVENT_NAME_PREFIX = "tech_mait_sdk";
    public static final String EVENT_NAME_INIT = "tech_mait_sdk_init";
    public static final String EVENT_NAME_LOAD = "tech_mait_sdk_load";
    public static final String EVENT_NAME_LOCAL_INSTALL = "tech_mait_sdk_local_install";
    public static final String EVENT_NAME_REMOTE_INSTALL = "tech_mait_sdk_remote_install";
    public static final String EVENT_NAME_RELAUNCH = "tech_mait_sdk_relaunch";

    /**
     * Parameter keys shared by all events, each of which uses only a subset; for example, load
     * carries url and is_succeed, while remote install carries env and is_mandatory.
     */
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_ASSETS_DIR = "assets_dir";
    public static final String KEY_CUR_CONFIG = "cur_config";
    public static final String KEY_OLD_CONFIG = "old_config";
    public static final String KEY_ENV = "env";
    public static final String KEY_IS_MANDATORY = "is_mandatory";
    public static final String KEY_IS_LAST_APP_CRASH = "is_last_app_crash";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_IS_SUCCEED = "is_succeed";
    public static final String KEY_URL = "url";
    public static final String KEY_TIME_COST = "time_cost";

    public static void traceInit(final String appId, final String appVersion, final boolean isLastAppCrash) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_APP_ID, appId);
        params.put(KEY_APP_VERSION, appVersion);
        params.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);

        // Both sinks receive the same map instance, and the EventTracker call runs first, so a
        // registered Tracker that modifies the map changes what OmegaSDK then receives.
        EventTracker.trackEvent(appId, EVENT_NAME_INIT, params);
        OmegaSDK.trackEvent(EVENT_NAME_INIT, params);
    }

    public static void traceLocalInstall(final String appId,
                                         final String assets, final boolean isLastAppCrash,
                                         final BundleConfig oldConfig, final BundleConfig curConfig,
                                         final int errorCode, final long timeCost) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_APP_ID, appId);
        params.put(KEY_ASSETS_DIR, assets);
        params.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);
        params.put(KEY_ERROR_CODE, errorCode);
        // String.valueOf turns a null config into the text "null" instead of throwing, so the key
        // is always present.
        params.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        // cur_config falls back to the old config, so when curConfig is null both keys hold the
        // same text.
        params.put(KEY_CUR_CONFIG, String.valueOf(curConfig != null ? curConfig : oldConfig));
        // time_cost is passed through unchanged as a long, in whatever unit the caller measured.
        params.put(KEY_TIME_COST, timeCost);

        EventTracker.trackEvent(appId, EVENT_NAME_LOCAL_INSTALL, params);
        OmegaSDK.trackEvent(EVENT_NAME_LOCAL_INSTALL, params);
    }

    public static void traceRemoteInstall(final String appId, final String appVersion,
                                          final BundleConfig oldConfig, final BundleConfig curConfig,
                                          final int env, final int errorCode, final long timeCost) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_APP_ID, appId);
        params.put(KEY_APP_VERSION, appVersion);
        params.put(KEY_ENV, env);
        params.put(KEY_ERROR_CODE, errorCode);
        params.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        params.put(KEY_CUR_CONFIG, String.valueOf(curConfig != null ? curConfig : oldConfig));
        // With no current config, is_mandatory is recorded as false; the (Object) cast makes the
        // conditional's result an Object, so either branch goes into the map boxed.
        params.put(KEY_IS_MANDATORY, curConfig != null ? (Object) curConfig.isMandatory : false);
        params.put(KEY_TIME_COST, timeCost);

        EventTracker.trackEvent(appId, EVENT_NAME_REMOTE_INSTALL, params);
        OmegaSDK.trackEvent(EVENT_NAME_REMOTE_INSTALL, params);
    }

    public static void traceLoad(final String appId, final String url, final boolean isLastAppCrash,
                                 final boolean isSucceed, final long timeCost) {
        // TextUtils.isEmpty catches both null and "", so no load event without a url reaches
        // either sink.
        if (TextUtils.isEmpty(url)) {
            // EmptyUrl 埋点无效
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_APP_ID, appId);
        params.put(KEY_URL, url);
        params.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);
        params.put(KEY_IS_SUCCEED, isSucceed);
        params.put(KEY_TIME_COST, timeCost);
        EventTracker.trackEvent(appId, EVENT_NAME_LOAD, params);
        OmegaSDK.trackEvent(EVENT_NAME_LOAD, params);
    }

    public static void traceRelaunch(final String appId) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_APP_ID, appId);

        EventTracker.trackEvent(appId, EVENT_NAME_RELAUNCH, params);
        OmegaSDK.trackEvent(EVENT_NAME_RELAUNCH, params);
    }
}
