/*
 * Holds the shared top-level constants: integer tags, a directory name and size limit, header
 * names and values, entry indexes, error-code strings, event and key names, and a JavaScript
 * template. Each is a const val and is inlined where it is used, so changing one requires
 * recompiling every user.
 */
package com.didi.onehybrid.business

const val DISK = 2
const val HTTP = 3
const val SYSTEM = 4
const val ACTIVE = 5
/**
 * 150 * 1024 * 1024 = 157286400. The L suffix makes the product a Long.
 */
const val MAX_DIR_LEN = 150 * 1024 * 1024L

const val OFFLINE = 1

const val HYBRID_DIR = "fusioncache"
const val WEB_ASSEMBLER = "webAssembler"
const val WEB_DELEGATE = "webDelegate"
const val WHITE_CHECKER = "whiteChecker"

const val FUSION_HEADER_KEY = "fusion_source"
const val FUSION_HEADER_SOURCE_NET = "net"
const val FUSION_HEADER_SOURCE_CACHE = "cache"

const val FUSION_HEADER_SOURCE_OFFLINE = "offline"
const val FUSION_HEADER_ACCESS_ORIGIN = "Access-Control-Allow-Origin"

/**
 * ENTRY_COUNT equals the number of entry indexes, which are 0 and 1.
 */
const val ENTRY_METADATA = 0
const val ENTRY_BODY = 1
const val ENTRY_COUNT = 2

const val TRACE_ID_LENGTH = 11

const val FUSION_URL_SENSITIVE_PARAM = "fusion_url_sensitive_param"
const val FUSION_URL_SENSITIVE_KRY = "param_key"
const val FUSION_URL_SENSITIVE_VALUE = "param_value"

/**
 * These error codes are Strings, not Ints, so they must be compared with string values.
 */
const val ERROR_CODE_NO_INTERFACE = "400"
const val ERROR_CODE_INVALID_ARGUMENTS = "401"
const val ERROR_CODE_CALLBACK = "402"
const val ERROR_CODE_NO_MODULE = "403"

const val ATTRS_SENSITIVE_PARAM_MONITOR_FROM = "from"
const val ATTRS_SENSITIVE_PARAM_MONITOR_PARAM = "param"
const val ATTRS_SENSITIVE_PARAM_MONITOR_PATH = "path"
const val ATTRS_SENSITIVE_PARAM_MONITOR_FROM_VALUE = 1
/**
 * As factors, 0f scales any size to 0, while 0.1f scales 1000 to 100.
 */
const val LOW_MEMORY_MAX_SIZE_MULTIPLIER = 0f
const val MAX_SIZE_MULTIPLIER = 0.1f
const val OMEGA_EVENT_SENSITIVE_PARAM_MONITOR = "tech_sensitive_param_monitor"
const val DEBUG_MONITOR_ENABLE = "webview_debug_monitor_enable"
const val FUSION_WEB_PERFORMANCE_EVENT = "tech_fusion_web_performace"
const val VERSION = 202206
/**
 * This format template has six %s slots, filled in order: load time, url, behavior_id,
 * launch_state, net_state and brand. The first slot is unquoted and is inserted as raw script. The
 * other five go inside single-quoted strings.
 */
const val UPLOAD_JS = "javascript:(function () { \n                             window.FKMetrics={}; \n                              window.FKMetrics.webviewLoadTime = %s;\n                               window.FKMetrics.url='%s'; \n                               window.FKMetrics.behavior_id='%s'; \n                               window.FKMetrics.launch_state='%s'; \n                               window.FKMetrics.net_state='%s'; \n                               window.FKMetrics.brand='%s'; \n                              })();"


const val FUSION_OFFLINE_EVENT_BROADCAST_RECEIVER = "fusion_offline_event"
const val FUSION_OFFLINE_DEF_EVENT = "0"
const val FUSION_OFFLINE_DOWNLOAD_EVENT = "1"
const val FUSION_OFFLINE_EVENT_TYPE = "fusion_offline_event_type"
const val FUSION_OFFLINE_DOWNLOAD_EVENT_MSG = 10023

const val FUSION_UA = "FusionKit/2.0.0"
