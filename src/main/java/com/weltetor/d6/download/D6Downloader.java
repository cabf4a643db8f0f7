/*
 * Downloads and installs a newer D6 core package through the Mait SDK when onDone is called. It
 * first checks the Wi-Fi rule, then configures Mait with a channel type, breakpoint support and a
 * tracking listener that maps install results to events. After that it fetches the app info for
 * the plugin. If the first module matches the device's bitness and is newer than the local copy,
 * it marks the core not ready, unzips the archive, extracts the native libraries, saves the plugin
 * data, and calls the success callback. Each stage reports start, end or failure events through
 * the optional Logger.
 */
package com.weltetor.d6.download;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.track.listener.TrackListener;
import com.weltetor.web.bean.PluginData;
import com.weltetor.web.callback.DoneListener;
import com.weltetor.web.callback.Logger;
import com.weltetor.web.callback.SuccessListener;
import com.weltetor.web.core.CpuAbi;
import com.weltetor.web.core.D6Log;
import com.weltetor.web.core.PluginConstants;
import com.weltetor.web.core.WebCoreUtils;
import com.weltetor.web.extract.ExtractCallback;
import com.weltetor.web.extract.LogCallback;
import com.weltetor.web.extract.NativeLibExtractor;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责下载内核操作
 */
public class D6Downloader implements DoneListener {
    /**
     * All fields are fixed at construction; one downloader instance carries one set of download
     * settings.
     */
    private final Context context;
    private final String hostKey;
    private final String pluginId;
    private final boolean useReleaseChannel;
    private final boolean useSandbox;
    private final boolean wifiOnly;
    private final Logger tracker;
    /**
     * This is called only after both the unzip step and the native library extraction succeed.
     */
    private final SuccessListener callback;

    public D6Downloader(Context context, String pluginId, String hostKey, boolean useReleaseChannel, boolean useSandbox, boolean wifiOnly, Logger tracker, SuccessListener callback) {
        this.context = context;
        this.hostKey = hostKey;
        this.pluginId = pluginId;
        this.useReleaseChannel = useReleaseChannel;
        this.useSandbox = useSandbox;
        this.wifiOnly = wifiOnly;
        this.tracker = tracker;
        this.callback = callback;
    }

    /**
     * 下载操作
     */
    @Override
    public void onDone() {
        // In Wi-Fi-only mode this returns without retrying, so a later onDone call is needed to
        // try again.
        if (this.wifiOnly && !WebCoreUtils.isWifiConnected(context.getApplicationContext())) {
            D6Log.error("当前网络状态非wifi环境且enableDownloadOnlyInWifi=true，无法下载");
            return;
        }

        D6Log.info("开始下载内核...");

        int channelType;
        // The release channel maps to Mait channel type 1, and any other channel maps to type 2.
        if (this.useReleaseChannel) {
            channelType = 1;
        } else {
            channelType = 2;
        }

        Mait.ExtConfig extConfig = new Mait.ExtConfig
                .Builder()
                .setTrackListener(new TrackListener() {
                    @Override
                    public void onTrack(String eventName, Map<String, Object> params) {
                        // Only install events that carry an error_code are turned into reports.
                        // Code 0 is reported as a finished download; -122, -123 and -1 are
                        // reported as download errors; any other code produces no event.
                        if (eventName.equals("tech_mait_sdk_remote_install")) {
                            if (params.containsKey("error_code")) {
                                HashMap<String, Object> eventParam = new HashMap<>();
                                eventParam.put("version", params.get("app_version"));
                                eventParam.put("appid", params.get("app_id"));
                                eventParam.put("pluginid", pluginId);

                                Object code = params.get("error_code");
                                if (code.equals(0)) {
                                    D6Log.verbose("pub_d6_end_download_webcore_sw" + ":version" + params.get(
                                            "app_version") + "-appId" + params.get("app_id"));
                                    // Time cost is added only on success and only when Mait
                                    // supplied it.
                                    if (params.containsKey("time_cost")) {
                                        eventParam.put("timecost", params.get("time_cost"));
                                    }
                                    reportEvent("pub_d6_end_download_webcore_sw", eventParam);
                                } else if (code.equals(-122) || code.equals(-123) || code.equals(-1)) {
                                    eventParam.put("code", params.get("error_code"));
                                    D6Log.verbose("pub_d6_error_download_webcore_sw" + ":version" + params.get(
                                            "app_version") + "-appId" + params.get("app_id") + "-code" + params.get(
                                            "error_code"));
                                    reportEvent("pub_d6_error_download_webcore_sw", eventParam);

                                }
                            }
                        }
                    }
                })
                .setChannelType(channelType)
                .setSupportBreakpoint(useSandbox)
                .build();
        // Mait is initialized before getAppInfo, which queries the same plugin id.
        Mait.init(context, this.pluginId, hostKey, "", extConfig);
        Mait.getAppInfo(this.pluginId, new com.didi.mait.sdk.callback.ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The result is cast without a type check, so any non-AppInfo result throws a
                // ClassCastException here.
                AppInfo appInfo = (AppInfo) result;
                handleAppInfo(appInfo);
            }

            public void handleAppInfo(AppInfo appInfo) {

                D6Log.verbose("" + appInfo);

                if (appInfo != null) {
                    if (appInfo.moduleInfos != null && !appInfo.moduleInfos.isEmpty()) {
                        // Only the first module is examined, and nothing happens when the list is
                        // null or empty.
                        ModuleInfo moduleInfo = appInfo.moduleInfos.get(0);
                        // On a 64-bit device the module must be named "d6-64", otherwise "d6-32".
                        // A module that does not match is skipped silently.
                        if (CpuAbi.is64Bit()? moduleInfo.moduleName.equals("d6-64"): moduleInfo.moduleName.equals(
                                "d6-32")) {
                            // For example, module d6-64 at version 1.2.3 gives
                            // <filesDir>/split/d6-64/1.2.3, with native libraries under
                            // /libs/<abi> and the unpacked core under /d6/.
                            String contentDirectory = context.getFilesDir().getAbsolutePath() + "/split/" + moduleInfo.moduleName + "/" + appInfo.version;
                            String nativeLibsDirectory = contentDirectory + "/libs/" + CpuAbi.getAbi();
                            // The archive is read from the module directory reported by Mait, not
                            // from contentDirectory.
                            String zipFileDirectory = appInfo.moduleInfos.get(0).dirPath + "/" + PluginConstants.archiveName;
                            String htkd6Directory = contentDirectory + "/d6/";

                            // Type 2 marks a 64-bit core and 1 a 32-bit core, matching the type
                            // D6Manager passes to getAppVersion.
                            int type = CpuAbi.is64Bit()? 2: 1;
                            PluginData pluginData = new PluginData(appInfo.version, htkd6Directory + PluginConstants.apkName, nativeLibsDirectory, pluginId, type);

                            String localVersion = WebCoreUtils.getAppVersion(context, type);
                            String appInfoVersion = appInfo.version;
                            // All unzip and extraction work is gated on this comparison; when it
                            // is false the method ends with no event.
                            boolean hasNewVersion = WebCoreUtils.hasNewerVersion(context, pluginData);
                            if (hasNewVersion) {
                                D6Log.error("本地mait版本: " + localVersion + " 小于 appInfoVersion: " + appInfoVersion + " 解压新的内核包");

                                //解压前禁用D6
                                WebCoreUtils.setWebCoreReady(context, pluginData.getType(), false);

                                // This map is shared by the unzip start, unzip end and extraction
                                // end events, and it gets an "error" entry if unzipping fails.
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("version", pluginData.getVersion());
                                hashMap.put("pluginid", pluginData.getPluginId());
                                hashMap.put("path", pluginData.getPath());
                                reportEvent("pub_d6_unzip_sw", hashMap);

                                //解压内核
                                NativeLibExtractor.unzip(zipFileDirectory, htkd6Directory, new LogCallback() {
                                    @Override
                                    public void notifyReady() {

                                        reportEvent("pub_d6_unzip_end_sw", hashMap);
                                        //解压内核so
                                        NativeLibExtractor.extractNativeLibs(context, pluginData, new ExtractCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // Plugin data is saved only after extraction
                                                // succeeds, so a failed step never records the new
                                                // version.
                                                reportEvent("pub_d6_extract_native_libs_end_sw", hashMap);

                                                //缓存pluginData数据
                                                WebCoreUtils.savePluginData(context, pluginData);

                                                D6Log.verbose("d6更新成功  新版本：" + appInfo.version);

                                                callback.onSuccess();
                                            }

                                            @Override
                                            public void onError(String message) {
                                                D6Log.verbose("d6更新失败，版本：" + appInfo.version);

                                                // The error event builds a new map that leaves out
                                                // pluginid.
                                                HashMap<String, Object> hashMap = new HashMap<>();
                                                hashMap.put("version", pluginData.getVersion());
                                                hashMap.put("path", pluginData.getPath());
                                                hashMap.put("error", message);
                                                reportEvent("pub_d6_extract_native_libs_error_sw", hashMap);
                                            }
                                        });
                                    }

                                    @Override
                                    public void notifyFailure(String message) {
                                        D6Log.verbose("d6解压失败，版本：" + appInfo.version);
                                        hashMap.put("error", message);
                                        reportEvent("pub_d6_error_unzip_webcore_sw", hashMap);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // A null app info is reported with the string code "2001", unlike Mait's own
                    // numeric codes.
                    HashMap<String, Object> eventParam = new HashMap<>();
                    eventParam.put("code", "2001");//表示appInfo为空
                    D6Log.verbose("pub_d6_error_download_webcore_sw" + ":code 2001");
                    D6Log.verbose("请检查麦田配置是否正确");
                    reportEvent("pub_d6_error_download_webcore_sw", eventParam);
                }
            }
        });
    }

    /**
     * When no tracker was supplied, events are dropped silently.
     */
    private void reportEvent(String eventId, Map<String, Object> params) {
        if (tracker != null) {
            tracker.logEvent(eventId, params);
        }
    }
}
