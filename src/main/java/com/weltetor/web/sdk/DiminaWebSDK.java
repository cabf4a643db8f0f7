/*
 * Static entry point of the web core SDK. init stores the Application, plugin id and optional
 * callbacks. preloadWebCore points WebView at a downloaded D6 core when it is ready for the
 * current ABI, and checkUpdateD6 starts a download through a supplied service. The two crash
 * listeners inspect Java stack traces and native crash maps. They call Utils.disableD6WithError
 * when a trace mentions the web core, or when RateLimiter refuses under the configured limit and
 * period. All state is static and shared, so init should run first: preloadWebCore and
 * checkUpdateD6 return early without a plugin id, and the listeners use the stored Application.
 */
package com.weltetor.web.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weltetor.web.bean.PluginData;
import com.weltetor.web.plugin.FileUtil;
import com.weltetor.web.service.FetchResourceService;
import com.weltetor.web.service.RecordService;
import com.weltetor.webkit.WebView;
import com.weltetor.webkit.extension.XJDexPath;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DiminaWebSDK {

    /**
     * Set by init. While null or empty, preloadWebCore and checkUpdateD6 return without doing any
     * work.
     */
    private static String pluginId;
    /**
     * DiminaWebView的dm初始化完成的回调
     */
    protected static PreInitCallback preInitCallback;
    /**
     * 指标上报类
     */
    private static RecordService recordService;

    /**
     * Null until init runs. The crash listeners pass it as the context to Utils.disableD6WithError
     * and RateLimiter.isAllowed.
     */
    public static Application app;
    public static ThrowableCallback throwableCallback = null;
    /**
     * Start at 3 and 180000 ms from Constants. The setters replace them, and both crash listeners
     * pass them to RateLimiter.isAllowed.
     */
    private static int d6ErrorLimit = Constants.DEFAULT_MAX_D6_ERROR_LIMIT;
    private static long d6ErrorPeriod = Constants.DEFAULT_D6_ERROR_WINDOW_RANGE;
    private static Map<String, String> omegaNativeCrashMap = null;

    public static boolean enableExceptionHandler = true;
    /**
     * Replaced by the core's version only when preloadWebCore sets the dex path; the native
     * listener logs it.
     */
    private static String pluginVersion = "0.0.0";

    /**
     * Runs two independent checks. A trace containing webview or chromium disables the core at
     * once. Separately, every Java exception goes through RateLimiter under the Java key, so
     * unrelated exceptions also disable the core once the limiter refuses. Unlike the native
     * listener, this one doesn't check isD6Loaded and tracks no event.
     */
    public static void listenOmegaJavaCrashMap(Thread t, Throwable exception) {

        LogUtil.e("listenOmegaJavaCrashMap java");
        // The stack trace string includes causes. The contains checks are case-sensitive, so a
        // frame reading WebView does not match webview.
        String stackTrace = Log.getStackTraceString(exception);
        if (stackTrace.contains("webview") ||
                stackTrace.contains("chromium")) {
            LogUtil.e("catch java exception:" + t.getName() + "-" + stackTrace);

            Utils.disableD6WithError(app, true);

        }

        // Here the core is disabled when isAllowed returns false, the same sense as the native
        // handler below.
        if (!RateLimiter.isAllowed(app, Constants.SpKeys.SP_JAVA_EXCEPTION_TIME
                , DiminaWebSDK.d6ErrorPeriod, DiminaWebSDK.d6ErrorLimit)) {
            LogUtil.e("catch 3 java exception:" + t.getName() + "-" + stackTrace);

            Utils.disableD6WithError(app, true);

        }


    }

    /**
     * Returns at once when no D6 core is loaded. After that, it only handles maps whose type is
     * native.
     */
    public static void listenOmegaNativeCrashMap(Map<String, String> crashMap) {

        LogUtil.e("listenOmegaNativeCrashMap" + pluginVersion);
        if (!isD6Loaded()) {
            LogUtil.d("non D6 Loaded");
            return;
        }
        // TextUtils.equals is null-safe, so a map without a type entry is ignored rather than
        // failing.
        if (TextUtils.equals("native", crashMap.get("type"))) {
            LogUtil.e("listenOmegaJavaCrashMap native");
            String backTrace = crashMap.get("backtrace");
            // A match here disables the core and tracks ERROR_NATIVE_WEBCORE_RUNTIME with the
            // backtrace, without going through the rate limiter.
            if (backTrace.contains("webkit") ||
                    backTrace.contains("webview") ||
                    backTrace.contains("chromium") ||
                    backTrace.contains("/split/")) {
                LogUtil.e("catch native exception:" + backTrace);
                Utils.disableD6WithError(app, true);
                HashMap<String, Object> map = new HashMap<>();
                map.put("error", backTrace);
                RecordServiceHelper.trackEvent(
                        Constants.RecordEventKey.ERROR_NATIVE_WEBCORE_RUNTIME, map);


            } else {
                // Other native crashes disable the core only when RateLimiter refuses under the
                // native key. This uses the same period and limit as the Java listener, and the
                // refusal also tracks ERROR_NATIVE_WEBCORE_RUNTIME_MULTI.
                if (!RateLimiter.isAllowed(app, Constants.SpKeys.SP_NATIVE_EXCEPTION_TIME
                        , DiminaWebSDK.d6ErrorPeriod, DiminaWebSDK.d6ErrorLimit)) {
                    LogUtil.e("catch 3 native exception:" + backTrace);

                    Utils.disableD6WithError(app, true);

                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("error", backTrace);
                    RecordServiceHelper.trackEvent(
                            Constants.RecordEventKey.ERROR_NATIVE_WEBCORE_RUNTIME_MULTI, map2);
                } else {
                    LogUtil.e("catch non webkit native exception:" + backTrace);
                }
            }

        }


    }


    public static boolean isD6Loaded() {
        return WebView.hasD6Loaded();
    }


    public static void init(Application application, String pluginId) {
        init(application, pluginId, null);
    }

    /**
     * Records debug state for AssertUtil, then stores the Application and plugin id. A null config
     * keeps any earlier callbacks. A non-null config replaces all three, including with null for
     * any it left unset. INIT_SDK is tracked only when a record service is present.
     */
    public static void init(Application application, String pluginId, WebSDKConfig webSDKConfig) {
        AssertUtil.syncIsDebug(application);
        DiminaWebSDK.app = application;

        if (webSDKConfig != null) {
            DiminaWebSDK.throwableCallback = webSDKConfig.throwableCallback;
            DiminaWebSDK.recordService = webSDKConfig.recordService;
            DiminaWebSDK.preInitCallback = webSDKConfig.preInitCallback;
        }
        DiminaWebSDK.pluginId = pluginId;
        if (recordService != null) {
            recordService.trackEvent(Constants.RecordEventKey.INIT_SDK);
        }
        LogUtil.v(Constants.RecordEventKey.INIT_SDK);

    }

    public static void setEnableExceptionHandler(boolean enableExceptionHandler) {
        DiminaWebSDK.enableExceptionHandler = enableExceptionHandler;
    }

    /**
     * Immutable holder filled by Builder; init is its only reader.
     */
    public static class WebSDKConfig {
        private final PreInitCallback preInitCallback;
        private final RecordService recordService;
        private final ThrowableCallback throwableCallback;

        private WebSDKConfig(Builder builder) {
            this.preInitCallback = builder.preInitCallback;
            this.recordService = builder.recordService;
            this.throwableCallback = builder.throwableCallback;
        }

        /**
         * Each setter returns the builder for chaining, and callbacks left unset stay null.
         */
        public static class Builder {
            private PreInitCallback preInitCallback;
            private ThrowableCallback throwableCallback;
            private RecordService recordService;

            /**
             * 设置小程序预加载完成回调
             */
            public Builder setPreInitCallback(PreInitCallback preInitCallback) {
                this.preInitCallback = preInitCallback;
                return this;
            }

            /**
             * 小程序错误回调
             */
            public Builder setThrowableCallback(ThrowableCallback throwableCallback) {
                this.throwableCallback = throwableCallback;
                return this;
            }

            /**
             * 指标上报
             */
            public Builder setRecordService(RecordService recordService) {
                this.recordService = recordService;
                return this;
            }

            public WebSDKConfig build() {
                return new WebSDKConfig(this);
            }
        }
    }


    public static String getPluginId() {
        return pluginId;
    }


    /**
     * 预加载d6内核
     *
     * @param context
     * @param preloadWebEngine 可控是否进行so的预加载
     */
    public static void preloadWebCore(Context context, boolean preloadWebEngine) {
        if (pluginId == null || "".equals(pluginId)) {
            LogUtil.e("D6 pluginId 为空   ");
            return;
        }

        LogUtil.v(Constants.RecordEventKey.INIT_D6_ENGINE);

        // 2: 64位, 1: 32位
        int currentAbi = AbiUtil.is64Bit() ? 2 : 1;
        // Each Utils lookup takes the ABI code (2 or 1), so readiness, version and paths are read
        // per ABI. If the core isn't ready, the method ends without logging anything.
        if (Utils.isWebCoreReady(context, currentAbi)) {
            String webCoreVersion = Utils.getMaitAppVersion(context, currentAbi);
            String webCorePath = Utils.getWebCorePath(context, currentAbi);
            String webCoreLibsPath = Utils.getWebCoreLibsPath(context, currentAbi);
            LogUtil.v("D6内核已ready，可直接加载");
            //D6不可用时放弃加载d6，降级系统内核
            if (Utils.isD6Unavailable(context)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("version", webCoreVersion);
                map.put("pluginid", DiminaWebSDK.pluginId);
                RecordServiceHelper.trackEvent(Constants.RecordEventKey.DOWNGRADE_SYSYTEM_WEBVIEW, map);
                LogUtil.e("D6内核由于crash已关闭");
                return;
            }

            File chromiumFile = new File(webCorePath);
            File libChromiumFile = new File(webCoreLibsPath);
            // Both the core file and the libs path must exist; otherwise the method returns
            // without tracking an event.
            if (!chromiumFile.exists() || !libChromiumFile.exists()) {
                LogUtil.v("D6内核未下载或找不到对应so文件，加载失败");

                return;
            }
            // Only getVersion is read from this object below, to set pluginVersion.
            PluginData pluginData = new PluginData(
                    webCoreVersion,
                    webCorePath,
                    webCoreLibsPath,
                    DiminaWebSDK.pluginId,
                    currentAbi);
            // Once a core has loaded, repeat calls leave it in place and skip setDexPath.
            if (!WebView.hasD6Loaded()) {
                LogUtil.v("D6预加载");
                // The oat path defaults to oat beside the core file, or under the app files
                // directory when the core path has no parent. When that oat path already exists,
                // the core's parent directory itself is passed instead. For example, a/b/core.apk
                // gives a/b/oat, and if a/b/oat exists, a/b is passed.
                File webParent = new File(webCorePath).getParentFile();
                String oat = null != webParent ? webParent.getAbsolutePath() + File.separator + "oat"
                        : context.getFilesDir().getAbsolutePath() + File.separator + "oat";
                if (FileUtil.isFileExists(oat)) {
                    oat = webParent.getAbsolutePath();
                }
                XJDexPath xjDexPath = new XJDexPath(webCorePath, webCoreLibsPath, oat);
                WebView.setDexPath(xjDexPath, preloadWebEngine);
                //设置webview 版本
                pluginVersion = pluginData.getVersion();
            } else {
                LogUtil.v("D6已加载");
            }

        }
    }


    /**
     * Every status goes to the record service along with its PluginData. The END_LOAD_PLUGIN
     * status also reports the loaded version to preInitCallback.onSuccess.
     */
    public static final LoadPluginCallBack loadPluginCallBack = new LoadPluginCallBack() {
        @Override
        public void onStatus(String status, PluginData pluginData) {
            if (recordService != null) {
                recordService.trackEvent(status, pluginData);
            }
            if (status.equals(Constants.RecordEventKey.END_LOAD_PLUGIN)) {
                if (preInitCallback != null) {
                    preInitCallback.onSuccess(pluginData.getVersion());
                }
            }
        }

        @Override
        public void onError(String code, String msg) {
            // Errors are logged and tracked only when a record service is set, but
            // preInitCallback.onFailed runs either way.
            if (recordService != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("msg", msg);
                LogUtil.e(Constants.RecordEventKey.ERROR_LOAD_PLUGIN + ":code" + code + "-message" + msg);
                recordService.trackEvent(Constants.RecordEventKey.ERROR_LOAD_PLUGIN, map);
            }
            if (preInitCallback != null) {
                preInitCallback.onFailed(code, msg);
            }
        }
    };


    /**
     * 检查并更新D6内核
     */
    public static void checkUpdateD6(FetchResourceService fetchResourceService) {

        //客户触发更新
        RecordServiceHelper.trackEvent(Constants.RecordEventKey.START_DOWNLOAD_D6);
        // START_DOWNLOAD_D6 is tracked before any check, so it is recorded even on x86 or before
        // init. On x86 the method then returns without starting a download.
        if (AbiUtil.isX86()) {
            return;
        }
        // A missing record service counts as the SDK not being initialized. If init ran without a
        // config that sets a record service, this method always returns here.
        if (recordService == null) {
            LogUtil.e("D6 sdk未初始化");
            return;
        }
        if (pluginId == null || "".equals(pluginId)) {
            LogUtil.e("D6 pluginId 为空");
            return;
        }

        if (fetchResourceService != null) {
            fetchResourceService.startLoad();
        } else {
            LogUtil.e("下载服务fetchResourceService未初始化");
        }
    }

    /**
     * No range check is made: zero or negative values reach RateLimiter as they are.
     */
    public static void setD6ErrorLimit(int d6ErrorLimit) {
        DiminaWebSDK.d6ErrorLimit = d6ErrorLimit;
    }

    public static void setD6ErrorPeriod(long d6ErrorPeriod) {
        DiminaWebSDK.d6ErrorPeriod = d6ErrorPeriod;
    }

    public static int getD6ErrorLimit() {
        return d6ErrorLimit;
    }

    public static long getD6ErrorPeriod() {
        return d6ErrorPeriod;
    }

    public static RecordService getRecordService() {
        return recordService;
    }
}
