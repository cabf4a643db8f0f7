/*
 * Manages unpacked web bundles on internal storage under bundle/<namespace>/<bundle>: CURRENT
 * holds the version that pages load from, and LOAD holds a downloaded update that waits to be
 * applied. init runs at startup: it clears leftover temp and download files, then either promotes
 * each LOAD to CURRENT or, when the stored version mark differs, re-extracts every asset zip.
 * requireUpdate downloads newer versions advertised by feature flags into LOAD. loadEntry resolves
 * the page URL for a BeatlesParams. File work runs on two single-thread executors, results return
 * through a main-thread Handler, and BeatlesSdk.config must be set before first use.
 */
package com.didi.bike.beatles.container.bundle;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.experiment.FeatureFlag;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.BeatlesSdk;
import com.didi.bike.beatles.container.bean.BeatlesConfig;
import com.didi.bike.beatles.container.util.BundleEventReporter;
import com.didi.bike.beatles.container.util.CacheDirectory;
import com.didi.bike.beatles.container.util.FileUtils2;
import com.didi.bike.beatles.container.util.PathUtils;
import com.didi.bike.beatles.container.util.UrlUtils;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 本地及网络包管理功能类。
 */
public class BundlePackageManager {

    /**
     * 存储中记录已应用版本号所用的键，与当前版本号不一致时会重新释放 assets 中的包。
     */
    private final String markVersionCodeKey = "storage_mark_version_code";

    private final String md5MarkPrefix = "beatles_file_md5_mark_";

    /**
     * 下载的包解压后等待装载的目录名
     */
    private final String loadDirName = "LOAD";

    /**
     * 当前使用的包目录名
     */
    private final String currentDirName = "CURRENT";

    /**
     * 解压过程中临时目录的后缀，解压完成后重命名为正式目录
     */
    private final String tempSuffix = "_TEMP";

    /**
     * 替换目录时备份目录的后缀
     */
    private final String emptySuffix = "";


    /**
     * assets 中包的根目录
     */
    private final String rootDirName = "beatles";

    /**
     * app的内部目录中包始终存储的根路径
     */
    private final String appDirName = "beatles";

    /**
     * 解压后包目录的根路径
     */
    private final String bundleDir;

    /**
     * 下载文件的根目录
     */
    private final String downloadDir;

    /**
     * Runs init's background work and every loadEntry in submission order, so a loadEntry queued
     * after init sees the CURRENT directories that init applied or re-extracted.
     */
    private Executor normalExecutor;
    /**
     * Downloads run on their own thread, so a slow fetch does not delay loadEntry lookups queued
     * on the normal executor.
     */
    private Executor updateExecutor;
    /**
     * Used to deliver loadEntry results on the main thread and to delay update checks by one
     * second.
     */
    private Handler mainHandler;

    /**
     * Lazy holder: the instance is built on the first getInstance call, under the
     * class-initialization lock, so BeatlesSdk.config must already be assigned at that moment.
     */
    private static class Holder {
        static BundlePackageManager instance = new BundlePackageManager();
    }

    public static BundlePackageManager getInstance() {
        return Holder.instance;
    }

    /**
     * Called on the main thread with the resolved page URL; an empty string means no entry could
     * be resolved.
     */
    public interface RouteCallback {
        void onRoute(String loadingUrl);
    }

    /**
     * 通过参数来获取需要加载的页面路径
     *
     * @param params 参数
     * @param callback 获取路径后在主线程执行的回调
     */
    public void loadEntry(final BeatlesParams params, final RouteCallback callback) {
        // All file access happens on the normal executor; the outer catch falls through to the
        // post below, so the callback is still delivered after an exception, carrying whatever
        // result had been set.
        normalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays empty unless one of the branches below accepts an entry.
                String result = "";
                try {
                    CacheDirectory cacheDirectory = new CacheDirectory(params.getUrl(), params.getName());
                    cacheDirectory.clearTmpDir();
                    String entry = "";
                    // 读取配置失败时不再校验入口，直接使用默认入口
                    boolean verifyEntry = true;
                    // Order of precedence: an explicit entry wins, then a cache path resolved
                    // against the current bundle directory, then the entry named in beatles.json,
                    // and finally index.html.
                    if (!TextUtils.isEmpty(params.getEntry())) {
                        entry = params.getEntry();
                    } else {
                        // Example: namespace ride and bundle shop give
                        // <bundleDir>/ride/shop/CURRENT/shop, the folder that holds beatles.json.
                        String currentPath = getCurrentPath(params.getUrl(), params.getName());
                        if (!TextUtils.isEmpty(params.getCachePath())) {
                            // 以当前包目录为基准解析缓存路径
                            try {
                                // The trailing separator marks the current bundle directory as a
                                // directory for resolvePath, and the resolved path is rebuilt into
                                // a URL with the same protocol, host and port; a malformed URL
                                // leaves entry empty.
                                URL u = new URL("file://" + currentPath + File.separator);
                                String path = PathUtils.resolvePath(u.getFile(), params.getCachePath());
                                URL newURL = new URL(u.getProtocol(), u.getHost(), u.getPort(), path);
                                entry = newURL.toString();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        } else if (!TextUtils.isEmpty(currentPath)) {
                            // index.html is the entry when beatles.json yields null or a config
                            // that fails isValid.
                            entry = currentPath + File.separator + "index.html";
                            try {
                                BeatlesConfig config;
                                // A valid config's entry is joined to the bundle directory, e.g.
                                // entry pages/main.html gives <currentPath>/pages/main.html.
                                if ((config = readConfig(params.getUrl(), params.getName())) != null && config.isValid()) {
                                    entry = currentPath + File.separator + config.entry;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = entry;
                                verifyEntry = false;
                            }
                        }
                    }

                    // The check runs for an explicit entry, a resolved cache path and a config
                    // entry alike; only a config read that threw skips it.
                    if (verifyEntry) {
                        try {
                            File f = new File(new URI(entry));
                            String filePath = f.getCanonicalPath();
                            // 检查不通过时从 assets 重新释放包后再检查一次
                            if (FileUtils2.checkPathType(1)) {
                                result = entry;
                            } else {
                                // When the first check fails, the bundle is re-extracted from
                                // assets into CURRENT on this thread and checked once more; if
                                // that check also fails, result stays empty.
                                reloadBundle(params.getUrl(), params.getName());
                                if (FileUtils2.checkPathType(1)) {
                                    result = entry;
                                }
                            }
                        } catch (Exception e) {
                            // Any failure during the check, such as an entry that new File(URI)
                            // does not accept, returns the entry unchecked.
                            e.printStackTrace();
                            result = entry;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copied into a final local so the main-thread Runnable can capture it.
                final String routeResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRoute(routeResult);
                    }
                });
            }
        });
    }

    /**
     * 根据远端配置检查并下载更新包，解压到 LOAD 目录，下次初始化时应用。
     *
     * @param namespace 命名空间
     * @param bundleNames 包名
     */
    public void requireUpdate(final String namespace, final String... bundleNames) {
        System.out.println("requireUpdate, namespace===" + namespace);

        // The caller returns at once; after one second on the main thread the work is handed to
        // the update executor.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Bundles are handled one at a time in the given order, and a bundle
                            // whose flag is missing, disabled, incomplete or not newer is skipped
                            // with continue.
                            for (String localBundleName : bundleNames) {
                                BeatlesConfig config = readConfig(namespace, localBundleName);
                                // A null local config ends the whole run, so bundle names after
                                // this one are not checked either.
                                if (config == null) {
                                    return;
                                }

                                String localVersionName = config.versionName;
                                // 调试模式下使用带 _Debug 后缀的配置名
                                String realApolloName = debugName(localBundleName);
                                // The feature flag named after the bundle (with the _Debug suffix
                                // in debug mode) carries the remote version data as key/value
                                // parameters.
                                FeatureFlag featureFlag = BizServices.getExperiment().getFlag(realApolloName);
                                if (featureFlag == null) {
                                    continue;
                                }

                                System.out.println("realApolloName===" + realApolloName + ", allow=" + featureFlag.isEnabled());

                                if (!featureFlag.isEnabled()) {
                                    continue;
                                }

                                // The defaults, empty strings and -1, mark missing values, and the
                                // check below rejects them.
                                String versionName = featureFlag.getValue("versionName", "");
                                int versionCode = featureFlag.getValue("versionCode", -1);
                                String bundleUrl = featureFlag.getValue("bundleUrl", "");
                                String bundleName = featureFlag.getValue("bundleName", "");
                                String bundleMd5 = featureFlag.getValue("bundleMd5", "");
                                String miniSdkVersion = featureFlag.getValue("miniSdkVersion", "");

                                // 判断远程参数是否正确
                                if (TextUtils.isEmpty(versionName) || versionCode == -1 || TextUtils.isEmpty(bundleUrl) ||
                                        TextUtils.isEmpty(bundleName) ||
                                        TextUtils.isEmpty(bundleMd5) ||
                                        TextUtils.isEmpty(miniSdkVersion)) {
                                    continue;
                                }

                                // The minimum SDK version must split into exactly three
                                // dot-separated parts, e.g. 1.2.3 passes and 1.2 is skipped.
                                String[] sdkItems = miniSdkVersion.split("\\.");
                                if (sdkItems.length != 3) {
                                    continue;
                                }

                                int localCode = config.versionCode;
                                System.out.println("local vc===" + localCode + ", remote vc=" + versionCode);
                                // Example: local 12 and remote 12 are skipped silently, remote 10
                                // is also reported as a config error, and remote 13 goes on to
                                // download.
                                if (versionCode <= localCode) { // 远端版本不高于本地，不需要更新包
                                    // 远端版本低于本地时上报配置错误
                                    if (versionCode < localCode) {
                                        BundleEventReporter.reportApolloConfigError(versionName, localVersionName,
                                                miniSdkVersion, BeatlesSdk.getVersion());
                                    }
                                    continue;
                                }

                                // Reported before the download starts, so a download that later
                                // fails still appears as needed in the reports.
                                BundleEventReporter.reportNeedDownload(bundleName, localVersionName, versionName);
                                // The layout is
                                // download/<namespace>/<bundleName>/<versionName>/<versionCode>,
                                // and its parts come from the remote flag, so the path is rejected
                                // if it resolves outside the namespace download directory, e.g.
                                // through ../ in a name.
                                String destFile = downloadDir + File.separator + namespace + File.separator
                                        + bundleName + File.separator + versionName + File.separator + versionCode;
                                if (!isInsideDir(downloadDir + File.separator + namespace, destFile)) {
                                    continue;
                                }
                                // Blocks the update thread, and a failed download moves on to the
                                // next bundle without a report.
                                boolean downloadOk = UrlUtils.downloadFile(bundleUrl, destFile);
                                if (downloadOk) {
                                    System.out.println("download zip ok===");

                                    String computeMd5 = FileUtils2.readFileText(destFile);
                                    // The advertised md5 is lowercased before the comparison, and
                                    // a mismatch is reported and skips the bundle.
                                    String fuseMd5 = bundleMd5.toLowerCase();
                                    if (!fuseMd5.equals(computeMd5)) {
                                        System.out.println("but two md5 not equals!!!");
                                        System.out.println("computeMd5===" + computeMd5 + ", bundleMd5=" + bundleMd5);
                                        // 上报
                                        BundleEventReporter.reportBundleIllegal(versionName, bundleName);
                                        continue;
                                    }

                                    // 下载完成后，先向一个悬空文件夹内解压，等到解压完成就重命名为 LOAD
                                    String tmpDir = bundleDir + File.separator + namespace + File.separator + bundleName
                                            + File.separator + loadDirName + "_" + System.currentTimeMillis() + tempSuffix;
                                    // Despite its name, this is the LOAD directory that init
                                    // promotes to CURRENT at the next start when the version mark
                                    // is unchanged.
                                    String currentDir = bundleDir + File.separator + namespace + File.separator
                                            + bundleName + File.separator + loadDirName;
                                    String namespaceBundleDir = bundleDir + File.separator + namespace;
                                    // bundleName comes from the flag, so both paths must resolve
                                    // inside the namespace bundle directory.
                                    if (!isInsideDir(namespaceBundleDir, tmpDir) || !isInsideDir(namespaceBundleDir, currentDir)) {
                                        continue;
                                    }
                                    // A stale directory at the temp path is removed first, and
                                    // failing to delete it skips the bundle.
                                    if (!FileUtils2.delete(tmpDir)) {
                                        continue;
                                    }
                                    if (!FileUtils2.unzipFile(destFile, tmpDir)) {
                                        // 上报
                                        BundleEventReporter.reportRemoteBundleUnzipFail(bundleName, localVersionName, versionName);
                                        continue;
                                    }
                                    // The zip must hold <bundleName>/beatles.json at its root, the
                                    // same layout that getCurrentPath and readConfig expect under
                                    // CURRENT.
                                    File checkFile = new File(tmpDir, bundleName + File.separator + "beatles.json");
                                    if (!checkFile.exists()) {
                                        System.out.println("wrong zip, no beatles.json in root folder!!!");
                                        continue;
                                    }
                                    // The old LOAD is removed only after the new one has unpacked
                                    // and passed the check, and the temp directory is then renamed
                                    // into place, so an interrupted unzip never leaves a partial
                                    // LOAD.
                                    if (!FileUtils2.delete(currentDir)) {
                                        continue;
                                    }
                                    if (!FileUtils2.renameFile(tmpDir, currentDir)) {
                                        continue;
                                    }
                                    System.out.println("unzip & rename ok, destFile===" + currentDir);
                                    // 更新包成功上报
                                    BundleEventReporter.reportBundleUpdate(bundleName, localVersionName, versionName);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception stops the remaining bundles in this run.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Runs the directory renaming on the caller's thread, then queues cleanup and bundle release
     * on the normal executor, ahead of any later loadEntry.
     */
    public void init(final Application application) {
        try {
            // 将带后缀的包目录更名为去掉后缀的名称
            List<String> childPaths = new ArrayList<>();
            for (String namespace : BeatlesSdk.config.getNamespaces()) {
                String childPath = bundleDir + File.separator + namespace;
                childPaths.add(childPath);
            }

            List<String> firstPaths = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                @Override
                public boolean accept(String s) {
                    return true;
                }
            }, childPaths.toArray(new String[0]));

            List<String> secondPaths = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                @Override
                public boolean accept(String s) {
                    return s.endsWith("");
                }
            }, firstPaths.toArray(new String[0]));

            for (String secondPath : secondPaths) {
                String realPath = secondPath.replace("", "");
                // The target path must be deleted successfully before the other directory is
                // renamed onto it; if the delete fails, both are left as they are.
                boolean ok = FileUtils2.delete(realPath);
                if (ok) {
                    FileUtils2.renameFile(secondPath, realPath);
                }
            }
        } catch (Exception e) {
            // A failure in the renaming is only logged, and the background work below is still
            // queued.
            e.printStackTrace();
        }

        normalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 清理临时目录和下载目录
                    List<String> namespaceDirs = new ArrayList<>();
                    List<String> namespaceDownloads = new ArrayList<>();
                    for (String namespace : BeatlesSdk.config.getNamespaces()) {
                        namespaceDirs.add(bundleDir + File.separator + namespace);
                        namespaceDownloads.add(downloadDir + File.separator + namespace);
                    }

                    // The entries found under each namespace directory are reused below to find
                    // _TEMP and LOAD directories.
                    List<String> namespaceFiles = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                        @Override
                        public boolean accept(String s) {
                            return true;
                        }
                    }, namespaceDirs.toArray(new String[0]));

                    // 获取临时目录
                    List<String> tempFiles = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                        @Override
                        public boolean accept(String s) {
                            return s.endsWith(tempSuffix);
                        }
                    }, namespaceFiles.toArray(new String[0]));

                    List<String> downloadFiles = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                        @Override
                        public boolean accept(String s) {
                            return true;
                        }
                    }, namespaceDownloads.toArray(new String[0]));

                    // Leftover _TEMP directories from interrupted unzips and zips copied or
                    // downloaded in earlier runs are removed before anything is applied.
                    for (String tempFile : tempFiles) {
                        FileUtils2.delete(tempFile);
                    }
                    for (String downloadFile : downloadFiles) {
                        FileUtils2.delete(downloadFile);
                    }

                    // 刷新assets中的包的md5缓存值
                    refreshMd5Marks();

                    // 获取记录值
                    int lastVerCode = TechServices.getTraceService().get(markVersionCodeKey, -1);
                    // Compares the number from getSafeNumber with the value stored under
                    // markVersionCodeKey (-1 when none), which refreshMd5Marks may have just reset
                    // to -1.
                    int currentVerCode = DeviceInfoUtils.getSafeNumber(application);
                    // Same mark: the extracted assets are current, so only pending LOAD updates
                    // are applied. Different mark: every LOAD is discarded and every asset zip is
                    // re-extracted.
                    if (currentVerCode == lastVerCode) {
                        List<String> loadFiles = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                            @Override
                            public boolean accept(String s) {
                                return s.endsWith(loadDirName);
                            }
                        }, namespaceFiles.toArray(new String[0]));

                        for (String apolloFile : loadFiles) {
                            System.out.println("apply apolloFile===" + apolloFile);
                            // 如果检测到上一次有下载包，则尝试将下载的包 由LOAD改为CURRENT
                            String destFile = apolloFile.replace(loadDirName, currentDirName);
                            String tempFile = destFile + emptySuffix;
                            if (FileUtils2.renameFile(destFile, tempFile) && FileUtils2.renameFile(apolloFile, destFile)) {
                                System.out.println("apply & rename LOAD to CURRENT done...");
                                FileUtils2.delete(tempFile);
                            }
                        }
                    } else {
                        List<String> loadFiles = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                            @Override
                            public boolean accept(String s) {
                                return s.endsWith(loadDirName);
                            }
                        }, namespaceFiles.toArray(new String[0]));

                        // 版本不匹配，需要将所有的LOAD目录都删除
                        for (String apolloFile : loadFiles) {
                            // If any LOAD cannot be deleted, the whole release is abandoned and
                            // the mark is not stored, so the next start tries again.
                            if (!FileUtils2.delete(apolloFile)) {
                                return;
                            }
                        }

                        // Counts zips not yet released: it rises for each zip and falls only when
                        // the full copy, unzip and rename chain succeeds, e.g. three zips with one
                        // failed unzip leave 1.
                        int fileCount = 0;

                        for (String namespace : BeatlesSdk.config.getNamespaces()) {
                            String assetDir = File.separator + namespace;
                            List<String> zipNames = FileUtils2.listAssetFiles(assetDir, new FileUtils2.FileFilter2<String>() {
                                @Override
                                public boolean accept(String s) {
                                    return s.endsWith(".zip");
                                }
                            });

                            for (String zipName : zipNames) {
                                fileCount++;

                                // Takes the bundle name from the zip name, e.g. shop.zip gives
                                // shop.
                                String bundleName = zipName.replace(".zip", "");
                                String inKey = assetDir + File.separator + zipName;
                                // The asset is first copied to download/<namespace>/<zip>, which
                                // the cleanup in the next init deletes.
                                String outPathTemp = downloadDir + File.separator + namespace + File.separator + zipName;
                                String destFile = bundleDir + File.separator + namespace + File.separator + bundleName + File.separator + currentDirName;
                                // Unzipped into a timestamped _TEMP directory, so an interrupted
                                // unzip is left for the cleanup above instead of ending up in
                                // CURRENT.
                                String tempFile = destFile + "_" + System.currentTimeMillis() + tempSuffix;
                                String tempFile2 = destFile + emptySuffix;
                                if (FileUtils2.copyAssetToFile(inKey, outPathTemp) && FileUtils2.delete(tempFile)) {
                                    if (FileUtils2.unzipFile(outPathTemp, tempFile)) {
                                        if (FileUtils2.renameFile(destFile, tempFile2)) {
                                            if (FileUtils2.renameFile(tempFile, destFile)) {
                                                FileUtils2.delete(tempFile2);
                                                // Counted as released only here, after the new
                                                // directory is in place.
                                                fileCount -= 1;

                                                try {
                                                    // Reads the freshly released beatles.json for the
                                                    // report; a failure to read or report does not undo
                                                    // the release.
                                                    BeatlesConfig config = readConfig(namespace, bundleName);
                                                    BundleEventReporter.reportLocalBundleLoad(config.bundleName, config.versionName);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        // 错误上报
                                        try {
                                            BundleEventReporter.reportBundleUnzipFail(bundleName + "#" + outPathTemp);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        // 确认所有的静态包都加载完成了，全部加载成功，才进行版本更迭
                        if (fileCount == 0) {
                            // Stored only when every asset zip was released, so a partial failure
                            // makes the next start repeat the full release.
                            TechServices.getTraceService().put(markVersionCodeKey, DeviceInfoUtils.getSafeNumber(application));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 私有化构造器
     */
    private BundlePackageManager() {
        // Reads BeatlesSdk.config, so the first getInstance must come after init assigns it;
        // bundles live under filesDir/beatles/bundle and downloads under
        // filesDir/beatles/download.
        String rootRegion = BeatlesSdk.config.getApplication().getFilesDir().getAbsolutePath() + File.separator + appDirName;
        bundleDir = rootRegion + File.separator + "bundle";
        downloadDir = rootRegion + File.separator + "download";

        FileUtils2.ensureDirectories();
        for (String namespace : BeatlesSdk.config.getNamespaces()) {
            FileUtils2.ensureDirectories();
        }

        mainHandler = new Handler(Looper.getMainLooper());
        // A single-thread executor runs its tasks one at a time in submission order, and the
        // thread name carries its creation time in milliseconds.
        normalExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Beatles PkgManager Normal #" + System.currentTimeMillis());
            }
        });

        updateExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Beatles PkgManager Update #" + System.currentTimeMillis());
            }
        });
    }

    public BeatlesConfig readConfig(String namespace, String bundleName) {
        // Parses CURRENT/<bundleName>/beatles.json into a BeatlesConfig; callers here both check
        // for null and catch exceptions.
        String configPath = getCurrentPath(namespace, bundleName) + File.separator + "beatles.json";
        String json = FileUtils2.readTextLines(configPath);
        return JsonUtils.fromJson(json, BeatlesConfig.class);
    }

    public String getCurrentPath(String namespace, String bundleName) {
        // The bundle name appears twice because the zip's root folder carries the bundle name
        // inside CURRENT.
        return bundleDir + File.separator + namespace + File.separator + bundleName + File.separator + currentDirName + File.separator + bundleName;
    }

    /**
     * 从 assets 中重新释放指定包到 CURRENT 目录。
     */
    public void reloadBundle(String namespace, String bundleName) {
        // Releases one bundle from the asset beatles/<namespace>/<bundle>.zip with the same copy,
        // unzip and rename chain as init; it runs on the caller's thread and does not touch the
        // version mark.
        String assetPath = rootDirName + File.separator + namespace;
        String inKey = assetPath + File.separator + bundleName + ".zip";
        String outPathTemp = downloadDir + File.separator + namespace + File.separator + bundleName + ".zip";
        String destFile = bundleDir + File.separator + namespace + File.separator + bundleName + File.separator + currentDirName;
        String tempFile = destFile + "_" + System.currentTimeMillis() + tempSuffix;
        String tempFile2 = destFile + emptySuffix;
        if (FileUtils2.copyAssetToFile(inKey, outPathTemp)) {
            // A temp directory that cannot be cleared ends the reload before unzipping.
            if (!FileUtils2.delete(tempFile)) {
                return;
            }
            if (FileUtils2.unzipFile(outPathTemp, tempFile)) {
                if (FileUtils2.renameFile(destFile, tempFile2)) {
                    if (FileUtils2.renameFile(tempFile, destFile)) {
                        FileUtils2.delete(tempFile2);

                        try {
                            BeatlesConfig config = readConfig(namespace, bundleName);
                            BundleEventReporter.reportLocalBundleLoad(config.bundleName, config.versionName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // 错误上报
                try {
                    BundleEventReporter.reportBundleUnzipFail(bundleName + "#" + outPathTemp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void refreshMd5Marks() {
        // Works only in debug mode: stores each asset zip's md5 under its asset key and, if any
        // differs from the stored value, resets the version mark to -1, so init re-extracts assets
        // whose content changed without a version change.
        if (!BeatlesSdk.config.isDebug()) {
            return;
        }
        boolean needUpdateCode = false;
        for (String namespace : BeatlesSdk.config.getNamespaces()) {
            String assetDir = File.separator + namespace;
            List<String> zipNames = FileUtils2.listAssetFiles(assetDir, new FileUtils2.FileFilter2<String>() {
                @Override
                public boolean accept(String s) {
                    return s.endsWith(".zip");
                }
            });
            for (String zipName : zipNames) {
                String key = assetDir + File.separator + zipName;
                String md5String = FileUtils2.assetMd5(key);

                String cacheKey = "" + key;
                if (!TextUtils.equals(md5String, TechServices.getTraceService().get(cacheKey, ""))) {
                    TechServices.getTraceService().put(cacheKey, md5String);
                    needUpdateCode = true;
                }
            }
        }

        // 包内容有变化时重置记录的版本号，触发重新释放
        if (needUpdateCode) {
            TechServices.getTraceService().put(markVersionCodeKey, -1);
        }
    }

    private boolean isInsideDir(String baseDir, String path) {
        try {
            // Compares canonical paths, so ../ segments and symbolic links are resolved first; the
            // trailing separator keeps a sibling such as download/ride2 from passing for
            // download/ride, and an IOException counts as outside.
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private String debugName(String realName) {
        // In debug mode the flag name gets a _Debug suffix, e.g. shop becomes shop_Debug.
        if (!BeatlesSdk.config.isDebug()) {
            return realName;
        }

        return realName + "_Debug";
    }

    /**
     * The directory that holds a bundle's CURRENT, LOAD and temporary directories, one level above
     * the path getCurrentPath returns.
     */
    public String getBundlePath(String namespace, String bundleName) {
        return bundleDir + File.separator + namespace + File.separator + bundleName;
    }

}
