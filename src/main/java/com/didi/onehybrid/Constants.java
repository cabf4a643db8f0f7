/*
 * Declares only static final constants and no behaviour: preference and cache keys, a header key
 * with three source values, keys for sensitive URL parameters, offline event codes with a
 * broadcast name, and event names with their attribute and parameter keys.
 */
package com.didi.onehybrid;

public class Constants {

    public static final String FUSION_JS_URL = "https://static.cdn.example/static/fusion/1.0.6/fusion.js";
    //fullscreen's progressbar color
    public static final String KEY_PROGRESSBAR_COLOR = "progressbar_color";

    //fusion web log cache key
    public static final String FUSION_LOG = "fusionlog";
    public static final String FUSION_LOG_PREFERENCE = "fusionlogpref";

    /**
     * The three source strings that follow are grouped with this header key.
     */
    public static final String FUSION_HEADER_KEY = "fusion_source";
    public static final String FUSION_HEADER_SOURCE_CACHE = "cache";
    public static final String FUSION_HEADER_SOURCE_NET = "net";
    public static final String FUSION_HEADER_SOURCE_OFFLINE = "offline";
    /**
     * Standard CORS response header name, kept with the other header constants.
     */
    public static final String FUSION_HEADER_ACCESS_ORIGIN = "Access-Control-Allow-Origin";

    public static final String FUSION_URL_SENSITIVE_KRY = "param_key";
    public static final String FUSION_URL_SENSITIVE_VALUE = "param_value";
    public static final String FUSION_URL_SENSITIVE_PARAM = "fusion_url_sensitive_param";

    /**
     * The offline event types are strings ("0" default, "1" download), while the download message
     * constant is an int, so compare each with its own type.
     */
    public static final String FUSION_OFFLINE_DEF_EVENT = "0";
    public static final String FUSION_OFFLINE_DOWNLOAD_EVENT = "1";
    public static final int FUSION_OFFLINE_DOWNLOAD_EVENT_MSG = 10023;
    public static final String FUSION_OFFLINE_EVENT_TYPE = "fusion_offline_event_type";
    public static final String FUSION_OFFLINE_EVENT_BROADCAST_RECEIVER = "fusion_offline_event";

    public static final String OMEGA_EVENT_SENSITIVE_PARAM_MONITOR = "tech_sensitive_param_monitor";
    public static final String ATTRS_SENSITIVE_PARAM_MONITOR_FROM = "from";
    public static final String ATTRS_SENSITIVE_PARAM_MONITOR_PATH = "path";
    public static final String ATTRS_SENSITIVE_PARAM_MONITOR_PARAM = "param";
    /**
     * Unlike the attribute keys above it, this is an int value rather than a key string.
     */
    public static final int ATTRS_SENSITIVE_PARAM_MONITOR_FROM_VALUE = 1;
    public static final String OMEGA_EVENT_FUSION_BRIDGE_INVOKE_BT = "pub_fusion_bridge_invoke_bt";
    public static final String OMEGA_EVENT_FUSION_PAGE_URL_EN = "pub_fusion_page_url_en";
    /**
     * Plain parameter key strings; callers supply the values.
     */
    public static final String PARAM_INVOKE_VERSION = "invoke_version";
    public static final String PARAM_URL = "url";
    public static final String PARAM_BRIDGE_MODULE = "bridge_module";
    public static final String PARAM_BRIDGE_NAME = "bridge_name";
    public static final String PARAM_ORG_PROTOCOL = "org_protocol";
}
