/*
 * Reports diagnostic events for bundle configuration, loading, download, update, unzip and web
 * view layout problems. Each static method builds a new HashMap with fixed string keys and copies
 * its arguments into it unchanged. It then passes the map, with a fixed event name, to the
 * analysis service returned by AmmoxBizService.getAnalysisService(). No state is kept between
 * calls, so the methods can be called in any order. A null argument is stored as a null map value,
 * since HashMap accepts null values.
 */
package com.didi.bike.beatles.container.util;

import com.didi.bike.ammox.biz.AmmoxBizService;

import java.util.HashMap;
import java.util.Map;

public class TraceUtil {

    /**
     * The four version strings travel as two pairs: the first two under bundle_version and
     * cur_bundle_version, and the last two under mini_sdk_version and cur_sdk_version.
     */
    public static void traceConfigError(String apolloVersion, String curBundleVersion, String apolloSdkVersion, String curSdkVersion) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_version", apolloVersion);
        params.put("cur_bundle_version", curBundleVersion);
        params.put("mini_sdk_version", apolloSdkVersion);
        params.put("cur_sdk_version", curSdkVersion);
        AmmoxBizService.getAnalysisService().report("tech_bt_apollo_config_error", params);
    }

    public static void traceIllegalError(String apolloVersion, String bundleName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_version", apolloVersion);
        params.put("bundle_name", bundleName);
        AmmoxBizService.getAnalysisService().report("tech_bt_bundle_illegal_error", params);
    }

    /**
     * The scheme argument is recorded under the key page_name, not under scheme.
     */
    public static void traceLoadError(String scheme, String bundleName, String loadError) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_name", scheme);
        params.put("bundle_name", bundleName);
        params.put("error_message", loadError);
        AmmoxBizService.getAnalysisService().report("tech_bt_bundle_load_error", params);
    }

    public static void traceViewSw(String bundleName, String localVersion) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_name", bundleName);
        params.put("bundle_version", localVersion);
        AmmoxBizService.getAnalysisService().report("tech_bt_view_sw", params);
    }

    /**
     * currentVersion and updateVersion go under cur_bundle_version and remote_bundle_version; the
     * three-argument traceUnzipFailed uses the same keys with a different event name.
     */
    public static void traceNeedDownload(String bundle, String currentVersion, String updateVersion) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_name", bundle);
        params.put("cur_bundle_version", currentVersion);
        params.put("remote_bundle_version", updateVersion);
        AmmoxBizService.getAnalysisService().report("tech_bt_need_download", params);
    }

    public static void traceBundleUpdate(String bundle,String originVersion, String currentVersion) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_name", bundle);
        params.put("origin_bundle_version", originVersion);
        params.put("cur_bundle_version", currentVersion);
        AmmoxBizService.getAnalysisService().report("tech_bt_bundle_update", params);
    }

    /**
     * Differs from traceViewSw only in its event name, since both send bundle_name and
     * bundle_version.
     */
    public static void traceBundleLoad(String bundle,String version) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_name", bundle);
        params.put("bundle_version", version);
        AmmoxBizService.getAnalysisService().report("tech_bt_local_bundle_load", params);
    }


    /**
     * Takes a path rather than a name and versions, stores it under the plural key bundle_paths,
     * and reports an event separate from the three-argument overload.
     */
    public static void traceUnzipFailed(String bundlePath) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_paths", bundlePath);
        AmmoxBizService.getAnalysisService().report("tech_bt_bundle_unzip_fail", params);
    }
    public static void traceUnzipFailed(String bundle, String currentVersion, String updateVersion) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bundle_name", bundle);
        params.put("cur_bundle_version", currentVersion);
        params.put("remote_bundle_version", updateVersion);
        AmmoxBizService.getAnalysisService().report("tech_bt_remote_bundle_unzip_fail", params);
    }
    /**
     * Sends an empty parameter map, so the event name alone carries the information.
     */
    public static void traceWebViewNotAbsoluteLayout() {
        Map<String, Object> params = new HashMap<String, Object>();
        AmmoxBizService.getAnalysisService().report("tech_bt_webview_not_absolute_layout", params);
    }
}
