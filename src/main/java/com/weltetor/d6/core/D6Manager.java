/*
 * Starts the D6 web core for a host app, and keeps its app id and plugin id in static fields that
 * later config lookups use. initCore installs the exception guard and initializes WebCoreManager.
 * On the main process it also uploads crash logs on a background thread. It then loads the core if
 * the remote config and the device checks allow it, and finally starts a download whose success
 * triggers another load attempt. The tombstone directory is shared with the crash reporter setup:
 * uploadFatalLogs reads the files written there, reports them, and then deletes them.
 */
package com.weltetor.d6.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.didichuxing.security.safecollector.AppInfoUtil;
import com.weltetor.d6.config.D6Config;
import com.weltetor.d6.download.D6Downloader;
import com.weltetor.d6.download.D6OmegaReporter;
import com.weltetor.web.core.Analytics;
import com.weltetor.web.core.CpuAbi;
import com.weltetor.web.core.D6Log;
import com.weltetor.web.core.ExceptionGuard;
import com.weltetor.web.core.PluginConstants;
import com.weltetor.web.core.ProcessUtils;
import com.weltetor.web.core.WebCoreManager;
import com.weltetor.web.core.WebCoreUtils;
import com.weltetor.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import xcrash.XCrash;

public class D6Manager {
    private static String pluginId;
    private static String appId;
    private static String fatalLogContent;
    /**
     * This is a subdirectory under the app's files directory, shared by initCrashReporter and
     * uploadFatalLogs.
     */
    private static String tombstoneDir = "/tombstone_d6_render";

    /**
     * 初始化内核
     */
    public static void init(Application application, String appId, String pluginId) {
        init(application, appId, pluginId, false);
    }

    /**
     * 初始化内核
     */
    public static void init(Application application, String appId, String pluginId, boolean preload) {
        // Every core started through the init overloads reports through D6OmegaReporter.
        WebCoreManager.InitConfig initConfig = new WebCoreManager.InitConfig.InitConfigBuilder()
                .setReporter(new D6OmegaReporter())
                .build();
        initCore(application, appId, pluginId, initConfig, preload);
    }

    /**
     * 内核崩溃上报
     */
    public static void initCrashReporter(Application application) {
        XCrash.a crashReporterConfig = new XCrash.a();
        // The last value in this chain is the same tombstone directory that uploadFatalLogs later
        // scans for .xcrash files.
        crashReporterConfig.a(AppInfoUtil.getVersionName(application))
                .b(0)
                .a(0)
                .a(true)
                .b(false)
                .c(0)
                .f(0)
                .d(0)
                .e(0)
                .f(0)
                .d(0)
                .e(0)
                .c(true)
                .f(false)
                .i(0)
                .h(0)
                .j(0)
                .g(false)
                .g(0)
                .e(false)
                .d(false)
                .h(false)
                .b(application.getFilesDir() + tombstoneDir);
        XCrash.init(application, crashReporterConfig);
    }

    /**
     * 初始化内核
     */
    public static void initCore(final Application application, String appId, String pluginId,
                                WebCoreManager.InitConfig initConfig, boolean preload) {
        // The guard is installed before WebCoreManager.init, so it is already active during core
        // startup.
        ExceptionGuard.getInstance().install();

        //32位处理
        if (!CpuAbi.is64Bit()) {
            pluginId = appId;//32位内核为宿主的applicationId
        }
        // The static fields must be set before loadD6 and startDownload, which read appId for
        // every D6Config lookup.
        D6Manager.pluginId = pluginId;
        D6Manager.appId = appId;

        WebCoreManager.init(application, pluginId, initConfig);

        //上传崩溃日志
        String logDir = application.getFilesDir().getPath();
        File dirFile = new File(logDir);
        // The check here looks at the whole files directory. uploadFatalLogs then checks the
        // tombstone subdirectory itself and returns early if it is absent.
        if (ProcessUtils.isMainProcess(application)) {
            //判断崩溃日志是否存在
            if (dirFile.exists() && dirFile.listFiles().length > 0) {
                // File reads and reporting run off the calling thread so startup is not blocked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFatalLogs(application);
                    }
                }).start();
            }
        }

        // The core loads first with whatever is already installed; the download runs afterwards
        // and reloads through loadD6Default once it succeeds.
        loadD6(application, preload);
        startDownload(application);
    }

    /**
     * 上传崩溃日志
     */
    public static void uploadFatalLogs(Application application) {
        String tombstoneDirectory = application.getFilesDir().getPath() + tombstoneDir;

        StringBuilder sb = new StringBuilder();
        String fileName = tombstoneDirectory;
        Log.v("d6error", fileName);

        File file = new File(fileName);
        // This returns before anything is deleted when the tombstone path is missing or is not a
        // directory.
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        File[] listFiles = file.listFiles();


        int len = 0;
        if (listFiles != null) {
            len = listFiles.length;
        }

        for (int i = 0; i < len; i++) {
            // Only files whose path ends in "xcrash" are read and reported; the other files are
            // still removed by the delete loop below.
            if (listFiles[i].getPath().endsWith("xcrash")) {
                Log.i("d6webkit", "starting uploadD6FatalLog: " + listFiles[i].getAbsolutePath());

                try (FileReader reader = new FileReader(listFiles[i]);
                     BufferedReader brToFileReader = new BufferedReader(reader)) {
                    String line;
                    int count = 0;
                    int max = 1000;    //每次上传最多1000行

                    // The line counter restarts for each file, so at most 1000 lines are read from
                    // any one file.
                    while ((line = brToFileReader.readLine()) != null && count < max) {
                        sb.append(line).append("\n");
                        count++;
                    }

                    fatalLogContent = sb.toString();
                    // Reporting happens only when the text read is not just whitespace. Reporting
                    // both the event and the error then disables the core until the error flag is
                    // cleared.
                    if (fatalLogContent.trim().length() > 0) {
                        //存在本地异常，上报body数据
                        HashMap<String, Object> params = new HashMap<>();
                        // The version type is 2 on 64-bit devices and 1 otherwise, the same
                        // mapping D6Downloader uses for PluginData.
                        String version = WebCoreUtils.getAppVersion(application, CpuAbi.is64Bit()? 2: 1);
                        params.put("version", version);
                        // A null plugin id is sent as an empty string, so the parameter map always
                        // has this key.
                        String currentPluginId = pluginId;
                        if (currentPluginId == null) {
                            currentPluginId = "";
                        }
                        params.put("pluginid", currentPluginId);
                        params.put("d6error", sb.toString());

                        String eventId = "pub_d6_multiprocess_error_sw";
                        Analytics.reportWithParams(eventId, params);
                        Analytics.reportError("d6Error", new Throwable("version:" + version + " " + fatalLogContent));

                        //禁用内核
                        WebCoreUtils.setDisableWithError(application.getApplicationContext(), true);
                    }
                } catch (Exception e) {
                    // A read or report failure on one file is logged and the loop moves on to the
                    // next file.
                    Log.e("d6webkit", "上传d6本地异常失败: " + Log.getStackTraceString(e));
                }
            }
        }

        // Every file in the directory is deleted after the loop, whether or not its upload
        // succeeded, so each crash log is reported at most once.
        for (File value : listFiles) {
            value.delete();
            Log.i("d6webkit", "delete uploadD6FatalLog: " + value.getAbsolutePath());
        }


    }

    /**
     * 加载内核
     */
    private static void loadD6(Context context, boolean preload) {
        // This early return makes the reload after a download a no-op when the core is already
        // running.
        if (WebView.hasD6Loaded()) {
            D6Log.error("D6已加载");
            return;
        }
        // Both limits fall back to the values in PluginConstants when the config has no value for
        // them.
        int exceptionLimit = D6Config.getConfigValue(appId, "d6_error_limit",
                PluginConstants.maxRetries);
        long timeWindowMillis = D6Config.getConfigValue(appId, "d6_error_period",
                PluginConstants.timeoutMillis);

        // The limits are applied to WebCoreManager only when loading will actually happen, and
        // they are applied before preload.
        if (isD6Enabled(context)) {
            WebCoreManager.setExceptionLimit(exceptionLimit);
            WebCoreManager.setTimeWindowMillis(timeWindowMillis);
            WebCoreManager.preload(context, preload);
        }
    }

    /**
     * 判断是否可以预加载内核
     */
    private static boolean isD6Enabled(Context context) {
        boolean enable = false;

        //如果是x86或者小于5.0,熄火处理不加载内核
        if (CpuAbi.isX86()) {
            D6Log.verbose("当前手机abi为x86，暂不支持");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        // Only the exact value 1 turns the core on; the default of 0 and any other value leave it
        // off.
        int enableD6 = D6Config.getConfigValue(appId, "use_d6", 0);
        enable = enableD6 == 1;
        String minCoreVersion = D6Config.getConfigValue(appId, "min_core_version", "0.0.0");
        String maxSupportAppVersion = D6Config.getConfigValue(appId, "max_support_app_version",
                "0.0.0");

        D6Log.verbose("初始化内核开关enableD6：" + enable);
        if (!enable) {
            D6Log.error("内核开关关闭，不执行插件化");
            return false;
        }

        String appVersion = AppInfoUtil.getVersionName(context);
        // The maximum supported app version defaults to "0.0.0"; the result then depends entirely
        // on how WebCoreUtils treats that value.
        if (!WebCoreUtils.isAppVersionCompatible(context, appVersion, maxSupportAppVersion)) {
            D6Log.error("当前应用版本: " + appVersion + " 已超出最大支持版本: " + maxSupportAppVersion + "，不执行插件化");
            return false;
        }

        String coreVersion = WebCoreUtils.getAppVersion(context, CpuAbi.is64Bit()? 2: 1);
        if (WebCoreUtils.isCoreVersionTooLow(context, coreVersion, minCoreVersion)) {
            D6Log.error("本地内核版本: " + coreVersion + " 低于最低支持内核版本: " + minCoreVersion + "，不执行插件化");
            return false;
        }

        return true;
    }

    /**
     * 开始下载内核
     */
    private static void startDownload(Context context) {
        // 是否支持断点续传
        boolean useSandbox = D6Config.getConfigValue(appId, "support_breakpoint", 0) == 1;
        // 内核下载是否只在WiFi下生效
        boolean enableDownloadOnlyInWifi = D6Config.getConfigValue(appId, "download_wifi_only", 0) == 1;
        // 宿主版本适配的内核版本
        String hostKey = D6Config.getConfigValue(appId, "mait_app_version_apply", "1.0.0");
        // 内核下载开关
        boolean enableDownload = D6Config.getConfigValue(appId, "enable_download", 0) == 1;
        // Every download flag is read as an int, and only the value 1 counts as on. With
        // enable_download unset, nothing is downloaded.
        if (!enableDownload) {
            D6Log.error("D6内核下载开关 已设置为关闭");
            return;
        }

        // The release channel is always requested here. The success callback routes back into
        // loadD6 with preload false.
        D6Downloader downloader = new D6Downloader(context, WebCoreManager.getPluginId(), hostKey, true, useSandbox, enableDownloadOnlyInWifi, WebCoreManager.getReporter(), () -> loadD6Default(context));
        WebCoreManager.startDownload(downloader);
    }

    /**
     * 下载成功后重新加载内核
     */
    private static void loadD6Default(Context context) {
        loadD6(context, false);
    }


}
