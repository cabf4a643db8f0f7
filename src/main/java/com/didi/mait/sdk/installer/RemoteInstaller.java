/*
 * Fetches an app's bundle config from the server and brings the app directory up to date with it,
 * or, in preview mode, downloads every module directly from the module keys. In the normal path,
 * processBundleConfig compares the remote version with the local one and reuses bundled assets
 * when their version matches. Otherwise it saves the new config to a cache directory, resolves the
 * keys of eager modules not yet installed into URLs, and downloads them as one batch through
 * DownloadManager. processDownloadResult then installs the cache directory into the app directory.
 * Results are funnelled into processResult, which traces the outcome and hands the error code and
 * config to the callback when one is given. The methods are static and hold no state of their own
 * besides the log tag.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadManager;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * app安装器/更新器，负责远程请求config.json，并下载bundle/module等文件
 */
public class RemoteInstaller extends Installer {
    private static final String TAG = "RemoteInstaller";

    /**
     * 启动app安装/更新
     *
     * @param app      需要安装的app
     * @param callback 安装回调
     */
    public static void start(IApp app, final CodeCallback<BundleConfig> callback) {
        String appId = app.getAppId();
        String appVersion = app.getAppVersion();
        int env = app.getEnv();
        int hostType = app.getHostType();
        // startTime is taken before the request, so the fetch, download and overall install
        // durations traced later are measured from this call.
        final long startTime = System.currentTimeMillis();
        LogUtil.i(TAG, "start, appId: " + appId + ", appVersion = " + appVersion + ", env = " + env + ", hostType = " + hostType);

        BundleConfigHelper.requestBundleConfig(appId, appVersion, env, hostType, (errCode, remoteConfig) -> {
            LogUtil.i(TAG, "requestBundleConfig, errCode: " + errCode + ", remoteConfig: " + remoteConfig);
            // Only errCode 0 is traced as a successful fetch; the config is passed on for any
            // code, and processBundleConfig checks it only for null.
            MasTraceUtil.trackBundleConfigFetchResult(appId, appVersion,
                    errCode == 0, errCode,
                    System.currentTimeMillis() - startTime);
            processBundleConfig(app, startTime, errCode, remoteConfig, callback);
        });
    }

    /**
     * 启动app预览
     */
    public static void preview(IApp app, final CodeCallback<BundleConfig> callback) {
        String appId = app.getAppId();
        int hostType = app.getHostType();
        final long startTime = System.currentTimeMillis();
        LogUtil.i(TAG, "preview, appId: " + appId + ", hostType = " + hostType);

        // Preview requests with a null app version and env 3 instead of the app's env, and passes
        // the result on without a fetch trace.
        BundleConfigHelper.requestBundleConfig(appId, null, 3, hostType,
                (errCode, config) -> processPreviewBundleConfig(app, startTime, errCode, config, callback));
    }

    /**
     * 比较版本，如果远程版本大于本地版本（则需要更新），则返回true；否则返回false
     */
    private static boolean hasNewVersion(String remoteVersion, String localVersion) {
        // Only a positive compareVersion result counts, so versions that compare equal never
        // trigger an update.
        return BundleUtil.compareVersion(remoteVersion, localVersion) > 0;
    }

    /**
     * 处理请求到的BundleConfig
     */
    private static void processBundleConfig(final IApp app, final long startTime, int errCode,
                                            final BundleConfig config, final CodeCallback<BundleConfig> callback) {
        // A null config keeps the request's own errCode, so the caller sees the fetch error.
        if (config == null) {
            // 远程未配置，直接回到上级
            processResult(app, startTime, errCode, config, callback);
            return;
        }
        // 获取本地程序版本
        BundleConfig localConfig = BundleUtil.getLocalBundleConfig(app.getAppDir());
        LogUtil.i(TAG, "processBundleConfig, localConfig version: " + (localConfig != null ? localConfig.version : "null"));
        // With no local config the app is treated as needing the update; otherwise a remote
        // version that is not newer ends with -121 and the remote config.
        if (localConfig != null && !hasNewVersion(config.version, localConfig.version)) {
            // 无新版本，直接回到上级
            LogUtil.i(TAG, "processBundleConfig, has no new version...");
            processResult(app, startTime, -121, config, callback);
            return;
        }
        LogUtil.i(TAG, "processBundleConfig, has a new version!");
        // 确定缓存目录
        final String cacheDir = BundleUtil.getCacheDir(app.getContext(), app.getAppId(),
                "normal");
        BundleConfig assetsConfig = BundleUtil.getAssetsBundleConfig(app.getContext(),
                app.getAssetsDir());
        // When the assets config has the same version as the remote one, the files are copied into
        // the cache instead of downloaded and then installed like a download; a failed copy is
        // reported as -122.
        if (null != assetsConfig && !TextUtils.isEmpty(assetsConfig.version)
                && assetsConfig.version.equals(config.version)) {
            // assets里的config和最新config一致就无需下载bundle
            boolean isSuccess = LocalInstaller.fetchBundleFiles(app.getContext(),
                    app.getAssetsDir(), cacheDir);
            int errorCode = isSuccess ? 0 : -122;
            processDownloadResult(app, startTime, cacheDir, errorCode, config, callback);
            return;
        }
        // 把最新的bundle config保存在缓存目录
        BundleUtil.saveLocalBundleConfig(cacheDir, config);

        // 需要下载模块的列表和key列表
        final List<BundleConfig.Module> modules = new ArrayList<>();
        // The two lists grow in step, so modules.get(i) matches keys.get(i), which later pairs
        // each module with urls.get(i).
        final List<String> keys = new ArrayList<>();
        // 找出非懒下载且本地无缓存的模块
        for (BundleConfig.Module m : config.modules) {
            // Modules with lazy_download other than 0 are left out, as are modules whose version
            // already exists in the app directory.
            if (m.lazy_download == 0 && !BundleUtil.isModuleExist(app.getAppDir(), m.moduleName,
                    m.version)) {
                modules.add(m);
                keys.add(m.key);
            }
        }
        LogUtil.i(TAG, "processBundleConfig, keys = " + keys);

        // Reporting 0 here skips processDownloadResult, so nothing is unzipped and no download
        // trace is written.
        if (modules.isEmpty() || keys.isEmpty()) {
            // 没有需要下载的模块时，将缓存区的config.json复制到app存放区
            String appDir = BundleUtil.getAppDir(app.getContext(), app.getAppId(), app.getEnv());
            String srcConfigPath = cacheDir + "/config.json";
            String dstConfigPath = appDir + "/config.json";
            FilesUtil.copyFile(srcConfigPath, dstConfigPath);

            // 本地已存在，无需下载，直接回调成功
            processResult(app, startTime, 0, config, callback);
            return;
        }

        // 调一个请求把key换成url参数
        String url = MTConstant.getBundleUrlRequestUrl(app.getHostType());
        String referer = MTConstant.getHeaderReferer(app.getHostType());
        // The remote config's channel is sent when it is set; otherwise the host type's default
        // channel is used.
        String channel = config.channel;
        if (TextUtils.isEmpty(channel)) {
            channel = MTConstant.getHeaderChannel(app.getHostType());
        }
        BundleConfigHelper.requestModulesUrls(
                url,
                referer,
                channel,
                keys,
                new HttpCallback<List<String>>() {
                    @Override
                    public void onSucceed(List<String> urls) {
                        // URLs are matched to modules by position, so a count mismatch, such as 3
                        // modules and 2 URLs, fails the whole update with -122 before any download
                        // starts.
                        if (urls == null || urls.isEmpty() || urls.size() != modules.size()) {
                            processResult(app, startTime, -122, config,
                                    callback);
                            return;
                        }
                        final List<DownloadTask> tasks = new ArrayList<>();
                        for (int i = 0; i < modules.size(); i++) {
                            BundleConfig.Module m = modules.get(i);
                            final String saveFilePath = cacheDir + "/" + m.moduleName + ".zip";
                            DownloadTask task = new DownloadTask(m.id, m.md5, urls.get(i),
                                    saveFilePath);
                            // Resume support for each task follows the app's own setting.
                            task.setSupportBreakPoint(app.isSupportBreakPoint());
                            tasks.add(task);
                        }

                        // DownloadManager runs the tasks as one batch under the app id and reports
                        // a single success flag; false maps to -122 and still goes through
                        // processDownloadResult for tracing.
                        DownloadManager.getInstance().download(app.getAppId(), tasks,
                                isSuccess -> {
                                    int errorCode = isSuccess ? 0 : -122;
                                    processDownloadResult(app, startTime, cacheDir, errorCode, config, callback);
                                });

                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A failed key-to-URL request also ends as -122, without a download trace.
                        processResult(app, startTime, -122, config, callback);
                    }
                });
    }

    private static void processPreviewBundleConfig(IApp app, long startTime, int errCode,
                                                   BundleConfig config, CodeCallback<BundleConfig> callback) {
        // With nothing to download, the fetch errCode and config go straight back to the caller.
        if (config == null || config.modules == null || config.modules.isEmpty()) {
            processResult(app, startTime, errCode, config, callback);
            return;
        }
        // Preview uses its own cache subdirectory, separate from the one used by normal updates.
        final String cacheDir = BundleUtil.getCacheDir(app.getContext(), app.getAppId(),
                "preview");
        final List<DownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < config.modules.size(); i++) {
            BundleConfig.Module m = config.modules.get(i);
            // 预览时全部下载，module的key直接作为下载地址
            final String saveFilePath = cacheDir + "/" + m.moduleName + ".zip";
            // No existence or lazy check is made here, so all listed modules are queued.
            DownloadTask task = new DownloadTask(m.id, m.md5, m.key, saveFilePath);
            tasks.add(task);
        }
        DownloadManager.getInstance().download(app.getAppId(), tasks,
                isSuccess -> {
                    // With a null callback the download result is dropped: neither the install
                    // step nor any trace runs.
                    if (callback != null) {
                        int errorCode = isSuccess ? 0 : -122;
                        processDownloadResult(app, startTime, cacheDir, errorCode, config, callback);
                    }
                });
    }

    /**
     * 处理下载结果
     */
    private static void processDownloadResult(IApp app, long startTime, String cacheDir,
                                              int errCode, BundleConfig config,
                                              CodeCallback<BundleConfig> callback) {
        // The config is traced only on success; a failed download traces null.
        MaitTraceUtil.traceRemoteDownload(app.getAppId(), app.getAppVersion(),
                errCode == 0 ? config : null, app.getEnv(), app.getHostType());
        MasTraceUtil.trackDownloadResult(app.getAppId(), app.getAppVersion(),
                errCode == 0, errCode, System.currentTimeMillis() - startTime);
        if (errCode == 0) {
            // 下载成功，解压app程序包
            long startInstallTime = System.currentTimeMillis();
            String appDir = BundleUtil.getAppDir(app.getContext(), app.getAppId(), app.getEnv());
            // config is replaced by the return value of Installer.install, so the callback
            // receives that config rather than the remote one; a null return becomes -123.
            config = Installer.install(cacheDir, appDir);
            if (config == null) {
                errCode = -123;
            }
            // The unzip duration is measured from startInstallTime, not from the start of the
            // whole run.
            MasTraceUtil.trackUnzipResult(app.getAppId(), app.getAppVersion(),
                    config != null, errCode,
                    System.currentTimeMillis() - startInstallTime);
        }
        processResult(app, startTime, errCode, config, callback);
    }

    /**
     * 处理下载/安装全过程结果
     */
    private static void processResult(IApp app, long startTime, int errCode, BundleConfig config,
                                      CodeCallback<BundleConfig> callback) {
        String appId = app.getAppId();
        String appVersion = app.getAppVersion();
        // lastConfig is read from the app when the result is reported, and both trace calls record
        // it next to the config being returned.
        BundleConfig lastConfig = app.getLastConfig();
        int env = app.getEnv();
        int hostType = app.getHostType();

        // 跟踪安装
        MaitTraceUtil.traceRemoteInstall(appId, appVersion, lastConfig, config, errCode, env, hostType);
        TraceUtil.traceRemoteInstall(appId, appVersion, lastConfig, config, env, errCode, System.currentTimeMillis() - startTime);

        // 回到callback
        if (callback != null) {
            // The callback is optional; with null the outcome is only traced.
            callback.onResult(errCode, config);
        }
    }
}
