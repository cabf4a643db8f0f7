/*
 * Central static state for the plugin web core. init stores the application, the plugin id, and
 * the reporter, listener and hook from an InitConfig. preload then hands the downloaded core to
 * WebView when it is ready, present on disk and not disabled. reportNativeCrash and ExceptionGuard
 * disable the core after suspect crashes, and both count unrelated crashes with the same
 * exceptionLimit and timeWindowMillis. init must precede preload and startDownload, which check
 * the plugin id and the reporter.
 */
package com.weltetor.web.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.weltetor.web.bean.PluginData;
import com.weltetor.web.callback.DoneListener;
import com.weltetor.web.callback.Logger;
import com.weltetor.web.extract.ExtractStore;
import com.weltetor.webkit.WebView;
import com.weltetor.webkit.extension.XJDexPath;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 插件管理类
 */
public class WebCoreManager {

    /**
     * Set by init. Crash handling and the throttle use it to reach SharedPreferences, so it must
     * be set before any crash is reported.
     */
    public static Application application;
    public static boolean exceptionHandlerEnabled = true;
    private static Map<String, String> extraInfo;
    private static String pluginId;
    /**
     * Stays 0.0.0 until preload hands a core to WebView, after which it holds that core's version.
     * Here it only appears in a log line.
     */
    private static String pluginVersion = "0.0.0";
    public final static WebCoreHook noOpHook = new WebCoreHook() {};
    protected static PluginHook pluginHook;
    private static Logger reporter;
    public static PluginListener pluginListener;

    /**
     * Combined with timeWindowMillis: by default a fourth unrelated crash within 180000 ms
     * disables the core.
     */
    private static int exceptionLimit = 3;
    private static long timeWindowMillis = 3 * 60 * 1000;

    public static void reportNativeCrash(Map<String, String> crashDump) {

        D6Log.error("listenOmegaNativeCrashMap" + pluginVersion);
        // Native crashes are ignored unless WebView reports the plugin core as loaded.
        if (!isD6Loaded()) {
            D6Log.debug("non D6 Loaded");
            return;
        }
        // Only dumps of type native are examined. backtrace is dereferenced directly, so such a
        // dump must carry one.
        if (TextUtils.equals("native", crashDump.get("type"))) {
            D6Log.error("listenOmegaJavaCrashMap native");

            String backtrace = crashDump.get("backtrace");
            {

                // A backtrace naming webkit, webview, chromium or a /split/ path disables the core
                // at once. Other native crashes go through the throttle under their own key,
                // separate from the Java crash history.
                if (backtrace.contains("webkit") || backtrace.contains("webview") || backtrace.contains("chromium") || backtrace.contains("/split/")) {

                    D6Log.error("catch native exception:" + backtrace);

                    WebCoreUtils.setDisableWithError(application, true);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("error", backtrace);
                    Analytics.reportWithParams("pub_d6_error_native_webcore_runtime_sw", params);

                } else {
                    boolean allowEvent = ExceptionThrottle.allowEvent(application, "sp_native_exception_time", timeWindowMillis, exceptionLimit);
                    if (!allowEvent) {
                        D6Log.error("catch 3 native exception:" + backtrace);
                        WebCoreUtils.setDisableWithError(application, true);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("error", backtrace);
                        Analytics.reportWithParams("pub_d6_error_native_webcore_runtime_multi_sw", params);
                    } else {
                        D6Log.error("catch non webkit native exception:" + backtrace);
                    }
                }

            }
        }
    }

    public static boolean isD6Loaded() {
        return WebView.hasD6Loaded();
    }

    /**
     * initConfig may be null, which leaves the listener, reporter and hook unset. Without a
     * reporter, Analytics drops every event and startDownload stops early.
     */
    public static void init(Application application, String pluginId, InitConfig initConfig) {

        DebugUtils.init(application);
        WebCoreManager.application = application;

        if (initConfig != null) {
            WebCoreManager.pluginListener = initConfig.pluginListener;
            WebCoreManager.reporter = initConfig.reporter;
            WebCoreManager.pluginHook = initConfig.pluginHook;

        }
        WebCoreManager.pluginId = pluginId;

        if (reporter != null) {
            reporter.logInfo("pub_d6_init_web_sdk_sw");
        }
        D6Log.verbose("pub_d6_init_web_sdk_sw");
    }

    public static String getPluginId() {
        return pluginId;
    }

    public static void preload(Context context, boolean needSplitCompat) {

        if (pluginId == null || "".equals(pluginId)) {
            D6Log.error("D6 pluginId 为空   ");
            return;
        }
        D6Log.verbose("pub_d6_init_engine_sw");
        // 64 位为 2，32 位为 1
        int abi = CpuAbi.is64Bit() ? 2 : 1;
        // The abi code selects which core build WebCoreUtils checks readiness for and returns
        // paths of.
        if (WebCoreUtils.isWebCoreReady(context, abi)) {

            String version = WebCoreUtils.getAppVersion(context, abi);
            String apkPath = WebCoreUtils.getApkPath(context, abi);
            String crashpadPath = WebCoreUtils.getCrashpadHandlerPath(context, abi);

            D6Log.verbose("D6内核已ready，可直接加载");

            // A core disabled after a crash stays off here. The downgrade event records its
            // version and the plugin id before returning.
            if (WebCoreUtils.isDisableWithError(context)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("version", version);
                params.put("pluginid", pluginId);
                Analytics.reportWithParams("pub_d6_downgrade_system_web_sw", params);
                D6Log.error("D6内核由于crash已关闭");
                return;
            }

            // Both the apk and the crashpad handler must exist on disk; if either is absent,
            // nothing is loaded.
            if (new File(apkPath).exists() && new File(crashpadPath).exists()) {
                PluginData pluginData = new PluginData(version, apkPath, crashpadPath, pluginId, abi);
                if (!WebView.hasD6Loaded()) {
                    D6Log.verbose("D6预加载");
                    File fileApk = new File(apkPath);
                    // The oat directory sits beside the apk, or under the app files directory when
                    // the apk path has no parent.
                    String optimize_dir = fileApk.getParentFile() == null ? (context.getFilesDir().getAbsolutePath() + "/" + "oat") : (fileApk.getParentFile().getAbsolutePath() + "/" + "oat");
                    // When ensureDirectory returns true, the apk's own directory replaces the oat
                    // path; otherwise the oat path is kept.
                    if (ExtractStore.ensureDirectory(optimize_dir)) {
                        optimize_dir = fileApk.getParentFile().getAbsolutePath();
                    }
                    XJDexPath xjDexPath = new XJDexPath(apkPath, crashpadPath, optimize_dir);
                    // Passes the apk, crashpad handler and optimized-code directory to WebView,
                    // with needSplitCompat unchanged.
                    WebView.setDexPath(xjDexPath, needSplitCompat);
                    pluginVersion = pluginData.getVersion();

                } else {
                    D6Log.verbose("D6已加载");
                }

            } else {
                D6Log.verbose("D6内核未下载或找不到对应so文件，加载失败");
            }
        }
    }

    public static void startDownload(DoneListener doneListener) {

        Analytics.report("pub_d6_start_download_webcore_sw");
        // On x86 devices nothing more happens, although the start event has already been sent.
        if (CpuAbi.isX86()) {

            return;
        }

        if (reporter == null) {
            D6Log.error("D6 sdk未初始化");
            return;
        }
        if (pluginId == null || "".equals(pluginId)) {

            D6Log.error("D6 pluginId 为空");
            return;
        }
        if (doneListener == null) {
            D6Log.error("下载服务fetchResourceService未初始化");
            return;
        }
        // Once all checks pass, the listener is called straight away; no download is started in
        // this method.
        doneListener.onDone();
        return;
    }

    public static void setExceptionLimit(int exceptionLimit) {
        WebCoreManager.exceptionLimit = exceptionLimit;
    }

    public static void setTimeWindowMillis(long timeWindowMillis) {
        WebCoreManager.timeWindowMillis = timeWindowMillis;
    }

    public static int getExceptionLimit() {
        return exceptionLimit;
    }

    public static long getTimeWindowMillis() {
        return timeWindowMillis;
    }

    public static Logger getReporter() {
        return reporter;
    }

    /**
     * Settings built by InitConfigBuilder. The builder sets only the reporter, so hook and
     * listener stay null.
     */
    public static class InitConfig {
        private final PluginHook pluginHook;
        private final Logger reporter;
        private final PluginListener pluginListener;

        private InitConfig(InitConfigBuilder builder) {
            this.pluginHook = builder.pluginHook;
            this.reporter = builder.reporter;
            this.pluginListener = builder.pluginListener;
        }

        public static class InitConfigBuilder {
            private Logger reporter;
            private PluginListener pluginListener;
            private PluginHook pluginHook;

            public InitConfigBuilder setReporter(Logger reporter) {
                this.reporter = reporter;
                return this;

            }


            public InitConfig build() {
                return new InitConfig(this);
            }
        }
    }
}
