/*
 * Holds the shared names and numbers of the web core SDK. These are file names of the packaged
 * core, native library names, ABI directory names, numeric progress codes, preference keys, string
 * error codes and the event names passed to the record service. The default crash limit (3) and
 * window (3 * 60 * 1000 = 180000 ms) seed DiminaWebSDK's rate-limit fields. The top-level fields
 * are non-final statics, so they can be reassigned at runtime. DiminaWebSDK copies the two limits
 * into its own fields once, when its class is initialized, so later changes here don't reach it.
 * Values inside the nested interfaces are implicitly public static final.
 */
package com.weltetor.web.sdk;

public class Constants {
    public static String apk_name = "DiPluginWebView.apk";

    public static String apk_zip = "DiPluginWebView.7z";

    //for libs abi check
    public static String libwebviewchromium = "libwebviewchromium.so";
    public static String libcrashpad_handler_trampoline = "libcrashpad_handler_trampoline.so";

    /**
     * Standard Android ABI names: arm64-v8a is 64-bit ARM and armeabi-v7a is 32-bit ARM.
     */
    public static String arm64_v8a = "arm64-v8a";
    public static String armeabi_v7a = "armeabi-v7a";

    //default d6 errorlimit:3次 可配置总次数
    public static int DEFAULT_MAX_D6_ERROR_LIMIT = 3;
    //default d6 error window range:3min，单位ms
    public static int DEFAULT_D6_ERROR_WINDOW_RANGE = 3 * 60 * 1000;


    /**
     * Int codes for the fetch, unzip and native-extract steps. Several share field names with
     * RecordEventKey entries, such as UNZIP_D6 and ERROR_DOWNLOAD_D6, but those are String event
     * names rather than ints.
     */
    public interface FetchRemoteD6Code {
        int UNZIP_D6 = 2001;//解压开始
        int UNZIP_D6_END = 2002;//解压完成
        int EXTRACT_NATIVE_LIBS_END = 2003;//so预加载完成
        int EXTRACT_NATIVE_LIBS_ERROR = 2004;//so预加载报错
        int UNZIP_D6_ERROR = 2005;//解压报错
        int ERROR_DOWNLOAD_D6 = 2006;//下载压缩包报错
    }


    /**
     * DiminaWebSDK passes SP_JAVA_EXCEPTION_TIME and SP_NATIVE_EXCEPTION_TIME to
     * RateLimiter.isAllowed, so Java and native crashes are limited under separate keys.
     */
    public interface SpKeys {
        String SP_APP_NAME = "dimina_web_core";
        String SP_D6_WEB_CORE_ID = "d6_web_core_id";
        String SP_D6_WEB_CORE_PATH = "d6_web_core_path";
        String SP_D6_WEB_CORE_LIBS_PATH = "d6_web_core_libs_path";
        String SP_D6_WEB_CORE_PLUGIN = "d6_web_core_plugin";
        String SP_D6_MAIT_APP_VERSION = "d6_app_version";
        /**
         * 只有 d6 加载完成才表明此版本可读
         */
        String SP_D6_WEB_CORE_READY = "d6_web_core_ready";
        String SP_D6_WEB_CORE_ABI = "d6_web_core_abi";
        String SP_D6_WEB_CORE_EXCEPTION = "d6_web_core_exception";

        String SP_D6_WEB_CORE_DISABLE_WITH_ERROR = "d6_web_core_disable_with_error";

        String SP_THIRD_APP_VERSION = "third_app_version";

        String SP_NATIVE_EXCEPTION_TIME = "sp_native_exception_time";
        String SP_JAVA_EXCEPTION_TIME = "sp_java_exception_time";

    }

    /**
     * These are String codes, so "2001" here is a different value type from the int UNZIP_D6 =
     * 2001 in FetchRemoteD6Code.
     */
    public interface ErrorCode {
        String FAIL_FIND_D6 = "1001";
        String FAIL_LOAD_CLASS = "1002";
        String FAIL_LOAD_RESOURCE = "1003";
        String FAIL_LOAD_SO = "1004";
        String FAIL_HOOK_WEBVIEW = "1005";
        String FAIL_FIND_D6_SO = "1006";
        String FAIL_LOAD_MAIT_BUNDLE_WITH_EMPTY = "2001";
    }

    /**
     * Event names handed to the record service. In DiminaWebSDK, INIT_SDK is tracked by init and
     * START_DOWNLOAD_D6 by checkUpdateD6. DOWNGRADE_SYSYTEM_WEBVIEW is tracked when preload finds
     * the core disabled, and ERROR_LOAD_PLUGIN is tracked by the plugin load callback.
     */
    public interface RecordEventKey {


        //客户预加载硬核
        String INIT_D6_ENGINE = "pub_d6_init_engine_sw";
        //客户sdk初始化
        String INIT_SDK = "pub_d6_init_web_sdk_sw";

        String LOAD_CLASS_SUCCESS = "pub_load_class_success_sw";
        //    d6 每次加载耗时
        String WEBVIEW_CREATE_DURATION = "pub_webview_create_duration_sw";
        //下载webcore发起
        String START_DOWNLOAD_D6 = "pub_d6_start_download_webcore_sw";
        //下载webcore结束
        String END_DOWNLOAD_D6 = "pub_d6_end_download_webcore_sw";
        //下载webcore失败
        String ERROR_DOWNLOAD_D6 = "pub_d6_error_download_webcore_sw";
        //解压客户版本的webcore
        String UNZIP_D6 = "pub_d6_unzip_sw";
        //解压客户版本的webcore结束
        String UNZIP_D6_END = "pub_d6_unzip_end_sw";
        //解压客户版本的webcore失败
        String ERROR_UNZIP_D6 = "pub_d6_error_unzip_webcore_sw";

        //调起系统内核
        String SWITCH_SYSTEM_WEBVIEW = "pub_d6_switch_system_webview_sw";

        //调起D6内核
        String SWITCH_D6_WEBVIEW = "pub_d6_switch_d6_webview_sw";
        //调起D6内核
        String SWITCH_D6_PPOVIDER_WEBVIEW = "pub_d6_switch_d6_provider_webview_sw";
        //版本更新发起
        String UPDATE_WEB_CORE = "pub_d6_update_web_core_sw";
        //降级系统内核
        String DOWNGRADE_SYSYTEM_WEBVIEW = "pub_d6_downgrade_system_web_sw";
        //hook系统resource
        String ERROR_HOOKRESOURCE = "pub_d6_error_hook_resource_sw";
        String HOOK_WEBVIEW_FAILED = "pub_d6_hook_webview_failed_sw";
        //native预加载
        String EXTRACT_NATIVE_LIBS = "pub_d6_extract_native_libs_sw";
        String EXTRACT_NATIVE_LIBS_END = "pub_d6_extract_native_libs_end_sw";
        String EXTRACT_NATIVE_LIBS_ERROR = "pub_d6_extract_native_libs_error_sw";

        /**
         * DiminaWebSDK tracks ERROR_NATIVE_WEBCORE_RUNTIME when a native backtrace mentions
         * webkit, webview, chromium or /split/.
         */
        String ERROR_WEBCORE_RUNTIME = "pub_d6_error_webcore_runtime_sw";
        String ERROR_NATIVE_WEBCORE_RUNTIME = "pub_d6_error_native_webcore_runtime_sw";

        /**
         * 多进程
         */
        String MULTI_PROCESS = "pub_d6_multiprocess_sw";

        /**
         * webview多开错误
         */
        String D6_MULTIPROCESS_ERROR = "pub_d6_multiprocess_error_sw";


        /**
         * DiminaWebSDK tracks ERROR_NATIVE_WEBCORE_RUNTIME_MULTI when other native crashes are
         * refused by the rate limiter.
         */
        String ERROR_WEBCORE_RUNTIME_MULTI = "pub_d6_error_webcore_runtime_multi_sw";
        String ERROR_NATIVE_WEBCORE_RUNTIME_MULTI = "pub_d6_error_native_webcore_runtime_multi_sw";

//    依赖d6的插件 从开始加载到加载结束，中间出现异常时触发
        String START_LOAD_PLUGIN = "pub_d6_start_load_plugin_sw";
        /**
         * END_LOAD_PLUGIN is also compared as a status string in loadPluginCallBack, where it
         * triggers the pre-init success callback.
         */
        String END_LOAD_PLUGIN = "pub_d6_end_load_plugin_sw";
        String ERROR_LOAD_PLUGIN = "pub_d6_error_load_plugin_sw";
        //    assets 下 插件加载成功
        String LOAD_ASSET_SUCCESS = "pub_load_asset_success_sw";
    }
}
