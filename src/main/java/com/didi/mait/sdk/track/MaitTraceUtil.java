/*
 * Builds telemetry payloads for the SDK's lifecycle steps: init, local and remote install, remote
 * download, current config, page load, and per-module download, install and cancel. Each trace
 * method collects its attributes into a map and serialises that map to a JSON string with Gson. It
 * then places the string under "attrs" in a base parameter map that carries the pn, ua
 * (Mait.UUID), ot and event name fields. The referer, pn and base URL helpers take a hostType but
 * return the China constants for every value. A missing config or module is recorded as an empty
 * string, 0 or the failed status rather than causing an exception.
 */
package com.didi.mait.sdk.track;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报工具类
 */
public class MaitTraceUtil {

    /**
     * Status values for the methods that derive "status" from a null check or a boolean (remote
     * download, load, module download). Local install, remote install and module install instead
     * pass the caller's code through unchanged.
     */
    private static final int GOLDEN_CODE_SUCCEED = 0;
    private static final int GOLDEN_CODE_FAILED = -1;

    private static final String GOLDEN_BASE_URL_CHINA = "https://stat.example/golden/stat";
    private static final String GOLDEN_BASE_URL_US_EAST = "https://stat.example/golden/stat";

    public static final String HEADER_REFERER_CHINA = "https://stat.example";
    public static final String HEADER_REFERER_US_EAST = "https://stat.example";

    public static final String PARAM_PN_CHINA = "mait_tracker";
    public static final String PARAM_PN_US_EAST = "mait_tracker";

    /**
     * Event names that go into the e parameter; init, load, local_install and remote_install use
     * the same strings as TraceUtil's constants.
     */
    private static final String EVENT_NAME_PREFIX = "tech_mait_sdk";
    private static final String EVENT_NAME_INIT = "tech_mait_sdk_init";
    private static final String EVENT_NAME_LOAD = "tech_mait_sdk_load";
    private static final String EVENT_NAME_LOCAL_INSTALL = "tech_mait_sdk_local_install";
    private static final String EVENT_NAME_REMOTE_DOWNLOAD = "tech_mait_sdk_remote_download";
    private static final String EVENT_NAME_REMOTE_INSTALL = "tech_mait_sdk_remote_install";
    private static final String EVENT_NAME_CUR_CONFIG = "tech_mait_sdk_cur_config";

    private static final String EVENT_NAME_MODULE_CANCEL_INSTALL = "tech_mait_sdk_module_cancel_install";
    private static final String EVENT_NAME_MODULE_DOWNLOAD = "tech_mait_sdk_module_download";
    private static final String EVENT_NAME_MODULE_INSTALL = "tech_mait_sdk_module_install";

    /**
     * Top-level parameter keys; the event-specific data travels only under attrs, as one JSON
     * string rather than as a nested map.
     */
    private static final String GOLDEN_EVENT_PARAM_PN = "pn";         // SDK名
    private static final String GOLDEN_EVENT_PARAM_UA = "ua";         // 设备ID
    private static final String GOLDEN_EVENT_PARAM_OT = "ot";         // 系统类型
    private static final String GOLDEN_EVENT_PARAM_E = "e";           // 事件名称
    private static final String GOLDEN_EVENT_PARAM_ATTRS = "attrs";   // 消息内容
    private static final String GOLDEN_EVENT_PARAM_URL = "url";        // 加载地址

    /**
     * Keys inside the attrs JSON object; each trace method writes only the subset it needs.
     */
    private static final String GOLDEN_ATTR_APP_ID = "app_id";
    private static final String GOLDEN_ATTR_NATIVE_VERSION = "native_version";
    private static final String GOLDEN_ATTR_STATIC_VERSION = "static_version";
    private static final String GOLDEN_ATTR_MODULES = "modules";
    private static final String GOLDEN_ATTR_STATUS = "status";
    private static final String GOLDEN_ATTR_MODULE_ID = "module_id";
    private static final String GOLDEN_ATTR_MODULE_VERSION = "module_version";

    private static String getHeaderReferer(int hostType) {
        return HEADER_REFERER_CHINA;
    }

    private static String getParamPn(int hostType) {
        return PARAM_PN_CHINA;
    }

    private static String getBaseUrl(int hostType) {
        return GOLDEN_BASE_URL_CHINA;
    }

    /**
     * Uses a new Gson instance on each call; any serialisation exception is swallowed and yields
     * "", so attrs is still present, only empty.
     */
    private static String toJson(Object object) {
        String strJson = "";
        try {
            strJson = new Gson().toJson(object);
        } catch (Exception e) {
        }
        return strJson;
    }

    /**
     * Headers for a JSON body: Content-Type plus a referer looked up by hostType, which resolves
     * to the China value for every hostType.
     */
    private static Map<String, String> getBaseHeaders(int hostType) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("referer", getHeaderReferer(hostType));
        return headers;
    }

    /**
     * Returns a new mutable HashMap on each call, so callers can add url and attrs without
     * touching other events; ua is read from the static Mait.UUID at the moment of the call.
     */
    private static Map<String, Object> getBaseParams(String event, int hostType) {
        Map<String, Object> params = new HashMap<>();
        params.put(GOLDEN_EVENT_PARAM_PN, getParamPn(hostType));
        params.put(GOLDEN_EVENT_PARAM_UA, Mait.UUID);
        params.put(GOLDEN_EVENT_PARAM_OT, "android");
        params.put(GOLDEN_EVENT_PARAM_E, event);
        return params;
    }

    /**
     * Renders modules as comma-separated "id:version" pairs. For example, modules (3, "1.2") and
     * (7, "2.0") give "3:1.2,7:2.0". A null config, a null list or an empty list gives "".
     */
    public static String buildModulesString(BundleConfig bundleConfig) {
        String moduleString = "";
        if (bundleConfig != null && bundleConfig.modules != null) {
            for (BundleConfig.Module module : bundleConfig.modules) {
                // Each pair is appended with a trailing comma, which is stripped once after the
                // loop.
                moduleString += String.valueOf(module.id) + ":" + module.version + ",";
            }
        }
        // The emptiness guard stops substring(0, -1) from throwing when no module was appended.
        if (!TextUtils.isEmpty(moduleString)) {
            moduleString = moduleString.substring(0, moduleString.length() - 1);
        }
        return moduleString;
    }

    /**
     * Init records only the app id and native version, with no static version, modules or status.
     */
    public static void traceInit(final String appId, final String appVersion, final int env, final int hostType) {
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_INIT, hostType);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }

    public static void traceLocalInstall(final String appId, final String appVersion, BundleConfig oldConfig, BundleConfig curConfig,
                                         final int code, final int env, final int hostType) {
        // Codes -100 and -101 skip the event entirely; any other code is stored unchanged as
        // status.
        if (code != -100 && code != -101) {
            // The new config is preferred, so the old config's version is reported only when
            // curConfig is null; with both null the version is "".
            BundleConfig bundleConfig = (curConfig != null ? curConfig : oldConfig);
            String version = (bundleConfig != null ? bundleConfig.version : "");

            Map<String, Object> map = new HashMap<>();
            map.put(GOLDEN_ATTR_APP_ID, appId);
            map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
            map.put(GOLDEN_ATTR_STATIC_VERSION, version);
            map.put(GOLDEN_ATTR_STATUS, (code));
            String attrs = toJson(map);
            Map<String, Object> params = getBaseParams(EVENT_NAME_LOCAL_INSTALL, hostType);
            params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
            if (env != 1) {
                return;
            }
        }
    }

    public static void traceRemoteDownload(final String appId, final String appVersion, final BundleConfig bundleConfig, final int env, final int hostType) {
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        // Status is derived from presence: a non-null bundleConfig records 0 and a null one
        // records -1, in which case buildModulesString also gives "".
        map.put(GOLDEN_ATTR_STATIC_VERSION, (bundleConfig != null ? bundleConfig.version : ""));
        map.put(GOLDEN_ATTR_MODULES, buildModulesString(bundleConfig));
        map.put(GOLDEN_ATTR_STATUS, (bundleConfig != null ? GOLDEN_CODE_SUCCEED : GOLDEN_CODE_FAILED));
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_REMOTE_DOWNLOAD, hostType);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }

    public static void traceRemoteInstall(final String appId, final String appVersion, BundleConfig oldConfig, BundleConfig curConfig,
                                          final int code, final int env, final int hostType) {
        // Code -121 is the only code that returns early, before any map is built.
        if (code == -121) {
            return;
        }
        // Uses the same cur-then-old fallback as traceLocalInstall; the version and the modules
        // string both come from the chosen config, so they describe the same config.
        BundleConfig bundleConfig = (curConfig != null ? curConfig : oldConfig);
        String version = (bundleConfig != null ? bundleConfig.version : "");
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        map.put(GOLDEN_ATTR_STATIC_VERSION, version);
        map.put(GOLDEN_ATTR_MODULES, buildModulesString(bundleConfig));
        map.put(GOLDEN_ATTR_STATUS, (code));
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_REMOTE_INSTALL, hostType);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }

    /**
     * Reports only the current config's version; a null curConfig gives "".
     */
    public static void traceCurConfig(final String appId, final String appVersion, final BundleConfig curConfig,
                                      final int env, final int hostType) {
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        map.put(GOLDEN_ATTR_STATIC_VERSION, (curConfig != null ? curConfig.version : ""));
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_CUR_CONFIG, hostType);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }

    public static void traceLoad(final String appId, final String appVersion, BundleConfig bundleConfig, String url,
                                 BundleConfig.Module module, final int env, final int hostType) {
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        map.put(GOLDEN_ATTR_STATIC_VERSION, (bundleConfig != null ? bundleConfig.version : ""));
        // A missing module gives module_id 0 (as a long), module_version "" and status -1. The
        // status reflects only whether a module was passed, not the url or the config.
        map.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        map.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        map.put(GOLDEN_ATTR_STATUS, (module != null ? GOLDEN_CODE_SUCCEED : GOLDEN_CODE_FAILED));
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_LOAD, hostType);
        // The url goes into the top-level params beside pn and e, not into the attrs JSON.
        params.put(GOLDEN_EVENT_PARAM_URL, url);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }

    public static void traceModuleInstall(final String appId, final String appVersion, BundleConfig bundleConfig,
                                          BundleConfig.Module module, final int code, final int env, final int hostType) {
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        map.put(GOLDEN_ATTR_STATIC_VERSION, (bundleConfig != null ? bundleConfig.version : ""));
        map.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        map.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        // Unlike traceLoad, the status here is the caller's code rather than a value derived from
        // the module null check.
        map.put(GOLDEN_ATTR_STATUS, code);
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_MODULE_INSTALL, hostType);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }

    public static void traceModuleDownload(final String appId, final String appVersion, String publishVersion,
                                           BundleConfig.Module module, boolean isSuccess, final int env, final int hostType) {
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        // The static version comes from the publishVersion argument rather than from a
        // BundleConfig, and isSuccess maps to 0 or -1 below.
        map.put(GOLDEN_ATTR_STATIC_VERSION, publishVersion);
        map.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        map.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        map.put(GOLDEN_ATTR_STATUS, (isSuccess ? GOLDEN_CODE_SUCCEED : GOLDEN_CODE_FAILED));
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_MODULE_DOWNLOAD, hostType);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }

    /**
     * Carries no status attribute, so only the event name distinguishes this event; the module
     * fields default to 0 and "" when module is null.
     */
    public static void traceModuleCancelInstall(final String appId, final String appVersion, BundleConfig bundleConfig,
                                                BundleConfig.Module module, final int env, final int hostType) {
        Map<String, Object> map = new HashMap<>();
        map.put(GOLDEN_ATTR_APP_ID, appId);
        map.put(GOLDEN_ATTR_NATIVE_VERSION, appVersion);
        map.put(GOLDEN_ATTR_STATIC_VERSION, (bundleConfig != null ? bundleConfig.version : ""));
        map.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        map.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        String attrs = toJson(map);
        Map<String, Object> params = getBaseParams(EVENT_NAME_MODULE_CANCEL_INSTALL, hostType);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrs);
        if (env != 1) {
            return;
        }
    }
}
