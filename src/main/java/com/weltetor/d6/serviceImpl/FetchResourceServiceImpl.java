/*
 * Downloads a plugin through Mait, then unpacks and installs it when Utils.isNewVersion reports
 * the fetched version as new. startLoad attaches a tracker that turns install events into success
 * or error telemetry, starts the install, then requests app info asynchronously; that callback
 * checks the first module against the device ABI, unzips the package into a versioned directory,
 * extracts native libraries, saves the result and calls onSuccess. Each stage reports through
 * trackEvent, which drops events when no RecordService was given. Only a fully successful
 * extraction calls the FetchResourceCallBack; other outcomes are only logged or tracked.
 */
package com.weltetor.d6.serviceImpl;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.track.EventTracker;
import com.weltetor.web.bean.PluginData;
import com.weltetor.web.plugin.ExtractFileCallBack;
import com.weltetor.web.plugin.LoadPluginUtil;
import com.weltetor.web.plugin.UnzipFileCallBack;
import com.weltetor.web.sdk.AbiUtil;
import com.weltetor.web.sdk.Constants;
import com.weltetor.web.sdk.LogUtil;
import com.weltetor.web.sdk.Utils;
import com.weltetor.web.service.FetchResourceCallBack;
import com.weltetor.web.service.FetchResourceService;
import com.weltetor.web.service.RecordService;

import java.util.HashMap;
import java.util.Map;

public class FetchResourceServiceImpl implements FetchResourceService {

    private final Context context;
    private final String pluginVersion;
    private final boolean isReleaseEnvForMait;
    private final boolean supportBreakPoint;
    private final boolean downLoadWifiOnly;
    private final RecordService recordService;
    private final FetchResourceCallBack fetchResourceCallBack;
    private final String pluginId;

    /**
     * All collaborators are fixed here; recordService may be null because trackEvent checks it,
     * but context and fetchResourceCallBack are used without checks.
     */
    public FetchResourceServiceImpl(Context context, String pluginId, String pluginVersion, boolean isReleaseEnvForMait,
                                    boolean supportBreakPoint, boolean downLoadWifiOnly, RecordService recordService, FetchResourceCallBack fetchResourceCallBack) {
        this.context = context;
        this.pluginVersion = pluginVersion;
        this.pluginId = pluginId;
        this.isReleaseEnvForMait = isReleaseEnvForMait;
        this.supportBreakPoint = supportBreakPoint;
        this.downLoadWifiOnly = downLoadWifiOnly;
        this.recordService = recordService;
        this.fetchResourceCallBack = fetchResourceCallBack;
    }

    @Override
    public void startLoad() {
        // With the Wi-Fi-only flag set and no Wi-Fi, nothing is installed, tracked or reported to
        // the callback; the method just logs and returns.
        if (downLoadWifiOnly) {
            if (!Utils.isWifi(context.getApplicationContext())) {
                LogUtil.e("当前网络状态非wifi环境且enableDownloadOnlyInWifi=true，无法下载");
                return;
            }
        }
        LogUtil.i("开始下载内核...");
        // 1: release environment, 2: test environment
        int env;
        if (isReleaseEnvForMait) {
            env = 1;
        } else {
            env = 2;
        }
        // The tracker keeps only install events that carry an error_code and renames their
        // attributes to version, appid and pluginid before forwarding them.
        Mait.ExtConfig maitConfig = new Mait.ExtConfig.Builder().setEventTracker(new EventTracker.Tracker() {
            @Override
            public void onEvent(String eventKey, Map<String, Object> attrs) {
                if (eventKey.equals("tech_mait_sdk_remote_install")) {
                    if (attrs.containsKey("error_code")) {
                        Map<String, Object> obj = new HashMap<>();
                        obj.put("version", attrs.get("app_version"));
                        obj.put("appid", attrs.get("app_id"));
                        obj.put("pluginid", FetchResourceServiceImpl.this.pluginId);
                        Object errorCode = attrs.get("error_code");
                        // Code 0 counts as a finished download; time_cost is copied as timecost
                        // only when the event carries it.
                        if (errorCode.equals(0)) {
                            LogUtil.v("pub_d6_end_download_webcore_sw:version" + attrs.get("app_version") + "-appId" +
                                    attrs.get("app_id"));
                            if (attrs.containsKey("time_cost")) {
                                obj.put("timecost", attrs.get("time_cost"));
                            }
                            trackEvent("pub_d6_end_download_webcore_sw", obj);
                        } else if (errorCode.equals(-122) || errorCode.equals(-123) || errorCode.equals(-1)) {
                            obj.put("code", attrs.get("error_code"));
                            LogUtil.v("pub_d6_error_download_webcore_sw:version" + attrs.get("app_version") + "-appId" +
                                    attrs.get("app_id") + "-code" + attrs.get("error_code"));
                            trackEvent("pub_d6_error_download_webcore_sw", obj);
                        }
                    }
                }

            }
        }).setEnv(env).setSupportBreakPoint(supportBreakPoint).builder();
        // install starts the fetch with the tracker attached; asyncAppInfo is queried afterwards
        // and its callback drives the unpack stage.
        Mait.install(context, pluginId, pluginVersion, "", maitConfig);
        Mait.asyncAppInfo(pluginId, new Callback<AppInfo>() {
            @Override
            public void onResult(AppInfo appInfo) {
                LogUtil.v(appInfo + "");
                if (appInfo != null) {
                    // An app with no modules ends processing here with no tracking and no
                    // callback.
                    if (appInfo.moduleInfos == null || appInfo.moduleInfos.isEmpty()) {
                        return;
                    }
                    // Only the first module is considered; it must be named d6-64 on a 64-bit
                    // device or d6-32 otherwise, else the result is ignored.
                    ModuleInfo moduleInfo = appInfo.moduleInfos.get(0);
                    boolean isD664 = AbiUtil.is64Bit();
                    boolean canUse = isD664 ? moduleInfo.moduleName.equals("d6-64") : moduleInfo.moduleName.equals("d6-32");
                    if (!canUse) {
                        return;
                    }
                    // Paths are versioned, e.g. module d6-64 at version V installs under
                    // filesDir/split/d6-64/V, with the package unpacked into its d6 subfolder and
                    // libraries under libs/ plus the ABI name.
                    String installDir = context.getFilesDir().getAbsolutePath()
                            + "/split/"
                            + moduleInfo.moduleName + "/" + appInfo.version;
                    String localSoPath = installDir + "/libs/" + AbiUtil.getAbi();
                    // The downloaded archive is read from the module's dirPath, not from
                    // installDir.
                    String targetApkPath = appInfo.moduleInfos.get(0).dirPath + "/" + Constants.apk_zip;
                    String d6Dir = installDir + "/d6/";
                    // abi is 2 on 64-bit devices and 1 otherwise; the same value goes into
                    // PluginData and the local version lookup.
                    int abi = isD664 ? 2 : 1;

                    PluginData pluginData = new PluginData(appInfo.version, d6Dir + Constants.apk_name, localSoPath, pluginId, abi);
                    // localVersion feeds only the log message; the update decision comes from
                    // Utils.isNewVersion.
                    String localVersion = Utils.getMaitAppVersion(context, abi);
                    String appInfoVersion = appInfo.version;
                    // 是否使用更新
                    if (Utils.isNewVersion(context, pluginData)) {
                        LogUtil.e("本地mait版本: " + localVersion + " 小于 appInfoVersion: " + appInfoVersion + " 解压新的内核包");
                        // Readiness is set to false before unpacking begins, and nothing in this
                        // method sets it back when unzip or extraction fails.
                        Utils.setWebCoreReady(context, pluginData.getAbiType(), false);
                        // One map serves the unzip start, end and error events, so the unzip
                        // failure adds its error key to this same map.
                        final Map<String, Object> trackInfo = new HashMap<>();
                        trackInfo.put("version", pluginData.getVersion());
                        trackInfo.put("pluginid", pluginData.getPluginId());
                        trackInfo.put("path", pluginData.getExtraLibPath());
                        trackEvent("pub_d6_unzip_sw", trackInfo);
                        // Unzip and extraction run as chained callbacks: extraction starts only
                        // from unzip's onDone, and saving plus onSuccess happen only in
                        // extraction's onDone.
                        LoadPluginUtil.unzip(targetApkPath, d6Dir, new UnzipFileCallBack() {
                            @Override
                            public void onDone() {
                                trackEvent("pub_d6_unzip_end_sw", trackInfo);
                                LoadPluginUtil.extractNativeLibs(context, pluginData, new ExtractFileCallBack() {
                                    @Override
                                    public void onDone() {
                                        trackEvent("pub_d6_extract_native_libs_end_sw", trackInfo);
                                        Utils.saveWebCore(context, pluginData);
                                        LogUtil.v("d6更新成功  新版本：" + appInfo.version);
                                        fetchResourceCallBack.onSuccess();
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        LogUtil.v("d6更新失败，版本：" + appInfo.version);
                                        // A fresh map shadows the outer trackInfo here, so this
                                        // error event carries no pluginid.
                                        final Map<String, Object> trackInfo = new HashMap<>();
                                        trackInfo.put("version", pluginData.getVersion());
                                        trackInfo.put("path", pluginData.getExtraLibPath());
                                        trackInfo.put("error", errorMsg);
                                        trackEvent("pub_d6_extract_native_libs_error_sw", trackInfo);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                LogUtil.v("d6解压失败，版本：" + appInfo.version);
                                trackInfo.put("error", errorMsg);
                                trackEvent("pub_d6_error_unzip_webcore_sw", trackInfo);
                            }
                        });
                    }
                } else {
                    // A null appInfo is tracked with the code string 2001 under the same error
                    // event the install tracker uses.
                    Map<String, Object> obj = new HashMap<>();
                    obj.put("code", "2001");
                    LogUtil.v("pub_d6_error_download_webcore_sw:code 2001");
                    LogUtil.v("请检查麦田配置是否正确");
                    trackEvent("pub_d6_error_download_webcore_sw", obj);
                }
            }
        });
    }


    private void trackEvent(String key, Map<String, Object> map) {
        if (recordService != null) {
            recordService.trackEvent(key, map);
        }
    }

}
