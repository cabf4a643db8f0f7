/*
 * Installs the bundle shipped in the APK's assets. start reads the installed config on the calling
 * thread, then, on a single-thread executor, reads the assets config. If that config belongs to
 * this app and is newer than the installed one, or nothing is installed, start copies the asset
 * files to a cache dir and hands them to Installer.install. Every branch ends in processResult,
 * which traces the outcome, clears isMandatory and passes the callback an InstallErrorCode value
 * with the config now in effect.
 */
package com.didi.mait.sdk.installer;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 小程序安装包的本地安装
 */
@SuppressWarnings("WeakerAccess")
public class LocalInstaller extends Installer {
    private static final String TAG = "LocalInstaller";

    /**
     * One static thread shared by all apps, so queued local installs run one at a time, in
     * submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 开始安装
     *
     * @param app      小程序
     * @param callback 安装结果回调
     */
    @SuppressWarnings("ALL")
    public synchronized static void start(IApp app, CodeCallback<BundleConfig> callback) {
        // Taken before queuing, so the reported durations include time spent waiting in the
        // executor.
        long startTime = System.currentTimeMillis();
        Context context = app.getContext();
        String appId = app.getAppId();
        String appDir = app.getAppDir();
        String astDir = app.getAssetsDir();

        // Read before submission; the task uses this snapshot even if the install dir changes
        // while it waits.
        BundleConfig localConfig = BundleUtil.getLocalBundleConfig(appDir);
        LogUtil.i(TAG, "start, localConfig = " + localConfig);

        SafeThread.submit(executor, () -> {
            BundleConfig config = localConfig;
            BundleConfig assetsConfig = BundleUtil.getAssetsBundleConfig(context, astDir);
            LogUtil.i(TAG, "start, assetsConfig = " + assetsConfig);

            // A missing assets config, a null app id or a mismatched appId all give
            // ASSETS_BUNDLE_NOT_EXIST along with the installed config.
            if (assetsConfig == null || appId == null || !appId.equals(assetsConfig.appId)) {
                LogUtil.i(TAG, "start, assets bundle is not exist, or appId is invalid");

                // assets 里的安装包不存在
                processResult(app, startTime, InstallErrorCode.ASSETS_BUNDLE_NOT_EXIST, localConfig, callback);

                return;
            }

            // Installs when nothing is installed or compareVersion is positive; an equal or older
            // assets version gives ASSETS_BUNDLE_HAS_NO_NEW_VERSION.
            if (localConfig == null || hasNewVersion(assetsConfig.version, localConfig.version)) {
                LogUtil.i(TAG, "start, has a new version!");

                boolean ret;
                BundleConfig newConfig = null;
                int errCode;

                String cacheDir = BundleUtil.getCacheDir(context, appId, "normal");

                ret = fetchBundleFiles(context, astDir, cacheDir);
                if (ret) {
                    newConfig = Installer.install(cacheDir, appDir);
                }

                // A failed copy and a failed install both map to ASSETS_BUNDLE_UNZIP_FAILED, and
                // the callback then gets the previously installed config, which may be null.
                if (newConfig != null) {
                    errCode = InstallErrorCode.SUCCESS;
                } else {
                    errCode = InstallErrorCode.ASSETS_BUNDLE_UNZIP_FAILED;
                }

                MasTraceUtil.trackUnzipResult(app.getAppId(), app.getAppVersion(), errCode == InstallErrorCode.SUCCESS, errCode, System.currentTimeMillis() - startTime);
                processResult(app, startTime, errCode, (newConfig != null) ? newConfig : config, callback);
            } else {
                LogUtil.i(TAG, "start, has no new version...");

                // assets 里的安装包没有新的版本
                processResult(app, startTime, InstallErrorCode.ASSETS_BUNDLE_HAS_NO_NEW_VERSION, localConfig, callback);
            }
        });
    }

    /**
     * 检测 assets 里是否为新版本
     *
     * @param assetsVersion assets 版本
     * @param localVersion  本地版本
     * @return assets 版本比本地版本新时返回 true
     */
    private static boolean hasNewVersion(String assetsVersion, String localVersion) {
        // Only a strictly greater assets version counts as new.
        return BundleUtil.compareVersion(assetsVersion, localVersion) > 0;
    }

    /**
     * 将 assets 资源复制到缓存目录
     *
     * @param srcDir assets 文件夹路径
     * @param dstDir 复制的目标文件夹路径
     * @return 复制成功返回 true，失败返回 false
     */
    public static boolean fetchBundleFiles(Context context, String srcDir, String dstDir) {
        LogUtil.i(TAG, "fetchBundleFiles, srcDir = " + srcDir + ", dstDir = " + dstDir);

        // An empty path on either side fails before any asset is read.
        if (TextUtils.isEmpty(srcDir) || TextUtils.isEmpty(dstDir)) {
            return false;
        }

        boolean ret = false;

        ret = copyAssets2Cache(context, srcDir, dstDir);

        LogUtil.i(TAG, "fetchBundleFiles, ret: " + ret);

        return ret;
    }

    /**
     * 将 assets 里的文件复制到缓存文件夹
     */
    private static boolean copyAssets2Cache(Context context, String assetsDir, String cacheDir) {
        boolean result = true;

        // 获取 assetsDir 文件夹下子文件列表
        String[] fileNames = getAssetsFiles(context, assetsDir);
        // An empty or unlistable folder gives false; the results of the single copies are not
        // checked, so true only means at least one file was listed.
        if (fileNames != null && fileNames.length > 0) {
            // assetsDir 下有文件，循环复制到 cacheDir 中

            for (String fileName : fileNames) {
                // Each asset path is built as assetsDir + "/" + fileName.
                AssetsUtil.copyAssetsFile(context, assetsDir + "/" + fileName, cacheDir);
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 获取 assets 文件夹下的文件列表
     *
     * @param context  上下文
     * @param assetDir assets 文件夹路径
     * @return 文件列表
     */
    private static String[] getAssetsFiles(Context context, String assetDir) {
        AssetManager assetManager = context.getAssets();
        String[] fileNames = null;
        try {
            // AssetManager.list throws IOException on failure; it is logged and null is returned,
            // which the caller treats like an empty folder.
            fileNames = assetManager.list(assetDir);
        } catch (Exception e) {
            LogUtil.w(TAG, "getAssetsFiles, Failed to get asset file list.", e);
        }
        return fileNames;
    }

    /**
     * 返回安装结果
     */
    @SuppressWarnings("JavaDoc")
    private static void processResult(IApp app, long startTime, int errCode, BundleConfig config, CodeCallback<BundleConfig> callback) {
        String appId = app.getAppId();
        String appVersion = app.getAppVersion();
        String assetsDir = app.getAssetsDir();
        BundleConfig lastConfig = app.getLastConfig();
        boolean isLastAppCrash = app.isLastAppCrash();

        int env = app.getEnv();
        int hostType = app.getHostType();

        // Both traces run for every outcome, even when no callback is set.
        MaitTraceUtil.traceLocalInstall(appId, appVersion, lastConfig, config, errCode, env, hostType);
        TraceUtil.traceLocalInstall(appId, assetsDir, isLastAppCrash, lastConfig, config, errCode, System.currentTimeMillis() - startTime);

        // 本地安装的配置不需要强更
        if (config != null && config.isMandatory == 1) {
            config.isMandatory = 0;
        }

        if (callback != null) {
            callback.onResult(errCode, config);
        }
    }
}
