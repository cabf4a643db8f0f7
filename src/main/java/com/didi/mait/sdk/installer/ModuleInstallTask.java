/*
 * Installs one module of a bundle: if the module's version directory already exists it reports
 * success at once, otherwise it trades the module key for a download URL, downloads the zip into
 * the cache directory and unzips it under appDir/moduleName/version. Callers register
 * ModuleInstallCallback listeners with addInstallCallback before calling start, because each
 * outcome is passed only to the listeners present at that moment. The state field moves from 1 to
 * 2 when the download starts and to 3 on success or failure. cancel sets a volatile flag that the
 * URL-request callback reads, and also cancels any download already created. When traceInfo is
 * set, network outcomes other than cancellation are traced as well.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModuleInstallTask {

    // 模块在bundle中的id
    private long id;
    // 模块
    private BundleConfig.Module module;
    // app存放位置
    private String appDir;
    // 当前在缓存区的位置
    private String cacheDir;
    // 下载任务
    private DownloadTask downloadTask;
    // 跟踪信息
    private TraceInfo traceInfo;
    // host类型
    private int hostType;
    // BundleConfig，用于获取channel
    private BundleConfig bundleConfig;
    // 状态：1 初始，2 下载中，3 结束
    private int state = 1;
    // 是否已取消
    private volatile boolean cancelled = false;

    // 回调
    private List<ModuleInstallCallback> callbackList = new ArrayList<>();

    /**
     * Takes id from module.id, so module must not be null; traceInfo stays null here, so a task
     * built this way does no tracing.
     */
    public ModuleInstallTask(String moduleKeyRequestUrl, BundleConfig.Module module, String appDir, String cacheDir, int hostType, BundleConfig bundleConfig) {
        this.id = module.id;
        this.module = module;
        this.appDir = appDir;
        this.cacheDir = cacheDir;
        this.hostType = hostType;
        this.bundleConfig = bundleConfig;
    }

    /**
     * Same as the other constructor but keeps traceInfo, which turns on download tracing;
     * traceInfo may still be null.
     */
    public ModuleInstallTask(BundleConfig.Module module, String appDir, String cacheDir, TraceInfo traceInfo, int hostType, BundleConfig bundleConfig) {
        this.id = module.id;
        this.module = module;
        this.appDir = appDir;
        this.cacheDir = cacheDir;
        this.traceInfo = traceInfo;
        this.hostType = hostType;
        this.bundleConfig = bundleConfig;
    }

    /**
     * 添加回调
     */
    public ModuleInstallTask addInstallCallback(ModuleInstallCallback callback) {
        // Null listeners are dropped; a listener added twice is notified twice.
        if (callback != null) {
            this.callbackList.add(callback);
        }
        // Returns this so calls can chain, e.g. new
        // ModuleInstallTask(...).addInstallCallback(cb).start().
        return this;
    }


    // 开始任务
    public ModuleInstallTask start() {
        // 判断模块是否存在
        if (BundleUtil.isModuleExist(appDir, module.moduleName, module.version)) {
            // Already installed: listeners get onSucceed synchronously on the calling thread,
            // state jumps from 1 to 3 without passing through 2, and no request or trace is made.
            processOnSucceed(new ModuleInfo(appDir, module));
            return this;
        }

        // 请求模块的标识
        List<String> keys = new ArrayList<>();
        // Only this module's key is sent, so only the first returned URL is used.
        keys.add(module.key);

        // The config's own channel wins; a null or empty channel falls back to the default header
        // channel of the host type.
        String channel = bundleConfig.channel;
        if (TextUtils.isEmpty(channel)) {
            channel = MTConstant.getHeaderChannel(hostType);
        }

        // 获取url
        BundleConfigHelper.requestModulesUrls(
                MTConstant.getBundleUrlRequestUrl(hostType),
                MTConstant.getHeaderReferer(hostType),
                channel,
                keys,
                new HttpCallback<List<String>>() {
                    @Override
                    public void onSucceed(List<String> urls) {
                        // A cancel that arrives before the URL answer is reported as
                        // DOWNLOAD_FAILED without a trace, and no download is created.
                        if (cancelled) {
                            processOnFailed(ErrorCode.DOWNLOAD_FAILED);
                            return;
                        }
                        // An empty or null answer counts as a failed key-to-URL lookup and is
                        // traced as a failed download.
                        if (urls == null || urls.isEmpty()) {
                            if (traceInfo != null) {
                                MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module, false, traceInfo.env, hostType);
                            }
                            processOnFailed(ErrorCode.KEY_TO_URL_FAILED);
                            return;
                        }
                        // The zip is written to cacheDir/moduleName.zip, e.g. cacheDir /c and
                        // module home give /c/home.zip.
                        final String saveFilePath = cacheDir + "/" + module.moduleName + ".zip";
                        // downloadTask is assigned before start so that a later cancel can reach
                        // the running download.
                        downloadTask = new DownloadTask(module.id, module.md5, urls.get(0), saveFilePath);
                        downloadTask.addDownloadCallback(new DownloadCallback() {
                            @Override
                            public void onStart() {
                                // Moves state to 2 before the listeners are told that the download
                                // began.
                                processOnStart();
                            }

                            @Override
                            public void onProgress(float progress) {
                                processOnProgress(progress);
                            }

                            @Override
                            public void onSucceed(File file) {
                                // Installed files go under appDir/moduleName/version, e.g.
                                // /a/home/1.0.2; a false result from installZip is reported as
                                // UNZIP_FAILED.
                                final String moduleDstDir = appDir + "/" + module.moduleName + "/" + module.version;
                                boolean result = Installer.installZip(saveFilePath, moduleDstDir);
                                if (result) {
                                    if (traceInfo != null) {
                                        MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module, true, traceInfo.env, hostType);
                                    }
                                    processOnSucceed(new ModuleInfo(appDir, module));
                                } else {
                                    if (traceInfo != null) {
                                        MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module, false, traceInfo.env, hostType);
                                    }
                                    processOnFailed(ErrorCode.UNZIP_FAILED);
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {
                                // Any download error is traced and reported as DOWNLOAD_FAILED;
                                // the exception itself is not passed on to listeners.
                                if (traceInfo != null) {
                                    MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module, false, traceInfo.env, hostType);
                                }
                                processOnFailed(ErrorCode.DOWNLOAD_FAILED);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A failed key-to-URL request is traced and reported as KEY_TO_URL_FAILED.
                        if (traceInfo != null) {
                            MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module, false, traceInfo.env, hostType);
                        }
                        processOnFailed(ErrorCode.KEY_TO_URL_FAILED);
                    }
                });
        // Returns before any network result arrives; outcomes reach the caller only through the
        // registered callbacks.
        return this;
    }


    // 停止任务
    public void cancel() {
        // The flag is set first so that a pending URL answer sees it even when no download exists
        // yet.
        cancelled = true;
        if (this.downloadTask != null) {
            this.downloadTask.cancel();
        }
    }

    // 获取任务id
    public long getId() {
        return id;
    }

    // 获取状态
    public int getState() {
        return state;
    }

    private void processOnStart() {
        state = 2;
        if (callbackList != null && !callbackList.isEmpty()) {
            for (ModuleInstallCallback callback : callbackList) {
                if (callback != null) {
                    callback.onStart();
                }
            }
        }
    }

    /**
     * Progress values are passed through unchanged and do not change state.
     */
    private void processOnProgress(float progress) {
        if (callbackList != null && !callbackList.isEmpty()) {
            for (ModuleInstallCallback callback : callbackList) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        }
    }

    /**
     * Sets state to 3 before notifying, so a listener that calls getState sees the finished value.
     */
    private void processOnSucceed(ModuleInfo moduleInfo) {
        state = 3;
        if (callbackList != null && !callbackList.isEmpty()) {
            for (ModuleInstallCallback callback : callbackList) {
                if (callback != null) {
                    callback.onSucceed(moduleInfo);
                }
            }
        }
    }

    /**
     * Failure also ends in state 3, so getState alone cannot tell success from failure.
     */
    private void processOnFailed(int errCode) {
        state = 3;
        for (ModuleInstallCallback callback : callbackList) {
            if (callback != null) {
                callback.onFailed(errCode);
            }
        }
    }

    /**
     * Codes given to ModuleInstallCallback.onFailed; this class never passes SUCCESS.
     */
    public @interface ErrorCode {
        int SUCCESS = 0;
        int PARAMS_INVALID = -140;
        int KEY_TO_URL_FAILED = -141;
        int DOWNLOAD_FAILED = -142;
        int UNZIP_FAILED = -143;
    }

    // 跟踪信息
    public static class TraceInfo {
        /**
         * These values are copied into every module-download trace, together with the module and
         * hostType.
         */
        public String appId;
        public String appVersion;
        public String publishVersion;
        public int env;

        public TraceInfo(String appId, String appVersion, String publishVersion, int env) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.publishVersion = publishVersion;
            this.env = env;
        }
    }
}
