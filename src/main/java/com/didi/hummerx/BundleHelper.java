/*
 * Keeps offline JavaScript bundles in the app's internal cache, driven by remote Apollo toggles
 * whose parameters give each bundle's name, URL, MD5 signature, version and force flag. The fetch
 * methods read that metadata, hasNewJsBundle decides whether the cached copy is missing, a
 * different version or a different signature, and loadServerJs downloads, checks the MD5, unzips
 * into JsBundles/<bundleName> and writes an "info" JSON beside the script. readJs and readJsAsync
 * later choose between that cache and a copy packaged in assets, ranking versions with
 * compareVersion. Cache writes are serialized by mLocker and by the class monitor taken by the
 * synchronized static helpers.
 */
package com.didi.hummerx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.http.DownloadCallback;
import com.didi.hummerx.bundle.http.HttpMgr;
import com.didi.hummerx.bundle.utils.EncryptUtils;
import com.didi.hummerx.bundle.utils.FilesUtil;
import com.didi.hummerx.bundle.utils.LogUtil;
import com.didi.hummerx.bundle.utils.ZipUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线JS Bundle管理类
 */
public class BundleHelper {

    private static final String TAG = "BundleHelper";

    /**
     * Subfolder of the internal cache directory that holds one folder per bundle name, each with
     * the extracted .js file and an "info" JSON file.
     */
    private static final String JS_BUNDLES_DIR = "JsBundles";

    /**
     * Held around the delete, unzip and info write in loadServerJs, so two downloads finishing
     * together cannot interleave their changes to the cache.
     */
    private static final Object mLocker = new Object();

    /**
     * Receives the bundle from readJsAsync, either at once or after a forced download finishes.
     */
    public interface OnJsLoadedCallback {
        void onJsLoaded(BundleInfo info);
    }

    /**
     * Told how one bundle's download ended. Callers implement either pair: onSuccess/onFailed or the
     * obfuscated names a/a, under which some callers know it; each pair hands on to the other.
     */
    public interface OnSingleDownloadCallback {
        /**
         * Each default forwards to its counterpart, so an implementation must override at least
         * one method of each pair; overriding neither makes the calls recurse into each other.
         */
        default void onSuccess(BundleInfo info) {
            a(info);
        }

        default void onFailed(Exception e) {
            a(e);
        }

        default void a(BundleInfo info) {
            onSuccess(info);
        }

        default void a(Exception e) {
            onFailed(e);
        }
    }

    /**
     * Each listed entry reports once through onSingleSuccess or onSingleFailed; onFailed is called
     * only when the manifest yields no bundle infos at all.
     */
    public interface OnAllDownloadCallback {

        void onSingleSuccess(BundleInfo info);

        void onSingleFailed(Exception e);

        void onCompleted();

        void onFailed(Exception e);
    }

    public static void fetchAllJsBundles(Context context, String manifestKey) {
        fetchAllJsBundles(context, manifestKey, null);
    }

    /**
     * Manifest and bundle infos are read synchronously from toggles, then an upgrade check starts
     * per entry. fetchCount is a one-element array so the anonymous callbacks can increment it;
     * onCompleted fires when it reaches the list size, e.g. with 3 entries after the third report,
     * whatever the mix of successes and failures.
     */
    public static void fetchAllJsBundles(final Context context, String manifestKey, final OnAllDownloadCallback callback) {
        LogUtil.v(TAG, "fetchAllJsBundles, manifestKey = " + manifestKey);
        final int[] fetchCount = {0};

        final List<BundleInfo> infoList = fetchAllJsBundleInfos(manifestKey);
        // fetchAllJsBundleInfos never returns null; it is empty when the manifest toggle is off,
        // its param is empty, or the JSON does not parse.
        if (infoList == null || infoList.isEmpty()) {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed"));
            }
            return;
        }

        for (final BundleInfo info : infoList) {
            if (info != null) {
                // The callback may run synchronously when the cache is current, or later from the
                // download callback.
                checkJsBundleUpgrade(context, info, new OnSingleDownloadCallback() {
                    @Override
                    public void onSuccess(BundleInfo info) {
                        if (callback != null) {
                            callback.onSingleSuccess(info);
                        }

                        fetchCount[0]++;
                        if (fetchCount[0] >= infoList.size() && callback != null) {
                            callback.onCompleted();
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        if (callback != null) {
                            callback.onSingleFailed(e);
                        }

                        fetchCount[0]++;
                        if (fetchCount[0] >= infoList.size() && callback != null) {
                            callback.onCompleted();
                        }
                    }
                });
            } else {
                // Null entries come from manifest values whose toggle is off or has no experiment;
                // they count as failures immediately.
                if (callback != null) {
                    callback.onSingleFailed(new RuntimeException("fetch bundle info failed"));
                }

                fetchCount[0]++;
                if (fetchCount[0] >= infoList.size() && callback != null) {
                    callback.onCompleted();
                }
            }
        }
    }

    public static void fetchJsBundle(Context context, String bundleKey) {
        fetchJsBundle(context, bundleKey, null);
    }

    /**
     * Single-bundle variant: failure is reported when the toggle yields no info, otherwise a
     * download happens only if hasNewJsBundle says so.
     */
    public static void fetchJsBundle(Context context, String bundleKey, OnSingleDownloadCallback callback) {
        LogUtil.v(TAG, "fetchJsBundle, bundleKey = " + bundleKey);

        BundleInfo info = fetchJsBundleInfo(bundleKey);
        if (info != null) {
            checkJsBundleUpgrade(context, info, callback);
        } else {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed"));
            }
        }
    }

    public static BundleInfo readJs(Context context, String bundleName) {
        return readJs(context, bundleName, null);
    }

    /**
     * With local info or an assetsDir, the assets copy wins unless the local version is strictly
     * newer (compareVersion == 1), e.g. local "1.2" vs assets "1.2" gives 0 and assets is used,
     * while local "1.3" vs "1.2" gives 1 and the cache is used. With neither, only strJs from the
     * cache is set, and it is null when no bundle folder exists.
     */
    public static BundleInfo readJs(Context context, String bundleName, String assetsDir) {
        LogUtil.v(TAG, "readJs <<<< bundleName = " + bundleName);

        BundleInfo info = null;
        BundleInfo localInfo = null;
        if (isBundleExists(context, bundleName)) {
            localInfo = readLocalBundleInfo(context, bundleName);
        }

        if (localInfo != null || !TextUtils.isEmpty(assetsDir)) {
            // This returns null for an empty assetsDir, so with local info and no assetsDir,
            // compareVersion(localVersion, null) gives 1 for a non-empty local version and the
            // cache is chosen.
            String assetsVersion = readAssetsBundleVersion(context, bundleName, assetsDir);
            if (localInfo == null || compareVersion(localInfo.version, assetsVersion) != 1) {
                LogUtil.v(TAG, "readJs 333");
                String strJs = loadAssetsJs(context, bundleName, assetsDir);

                info = new BundleInfo();
                info.bundleName = bundleName;
                // "assets" stands in the URL field to mark where this copy came from.
                info.bundleUrl = "assets";
                info.version = assetsVersion;
                info.strJs = strJs;
            } else {
                LogUtil.v(TAG, "readJs 222");
                info = localInfo;
                // localInfo is the stored info JSON; only the script text is added to it.
                info.strJs = loadCacheJs(context, bundleName);
            }
        } else {
            LogUtil.v(TAG, "readJs 111");

            info = new BundleInfo();
            info.strJs = loadCacheJs(context, bundleName);
        }

        LogUtil.v(TAG, "readJs >>>> info = " + info);
        return info;
    }

    /**
     * Reads the toggle synchronously and waits for a download only when a different bundle exists
     * and force_mode is 1; otherwise it returns at once whatever readJs finds, and starts no
     * download itself. A failed forced download yields a fresh empty BundleInfo.
     */
    public static void readJsAsync(final Context context, String bundleKey, final String bundleName, final String assetsDir, final OnJsLoadedCallback callback) {
        BundleInfo info = fetchJsBundleInfo(bundleKey);

        // hasNewJsBundle returns false for a null info, so info.forceMode is reached only with
        // non-null info.
        if (hasNewJsBundle(context, info) && info.forceMode) {
            loadServerJs(context, info, new OnSingleDownloadCallback() {
                @Override
                public void onSuccess(BundleInfo info) {
                    // The script is read from the folder named by the bundleName argument, not by
                    // info.bundleName.
                    info.strJs = loadCacheJs(context, bundleName);
                    if (callback != null) {
                        callback.onJsLoaded(info);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    if (callback != null) {
                        callback.onJsLoaded(new BundleInfo());
                    }
                }
            });
        } else {
            BundleInfo bundleInfo = readJs(context, bundleName, assetsDir);
            if (callback != null) {
                callback.onJsLoaded(bundleInfo);
            }
        }
    }

    /**
     * One entry per manifest value, in map iteration order, including nulls for values whose
     * toggle yields nothing; manifest keys are not used.
     */
    private static List<BundleInfo> fetchAllJsBundleInfos(String manifestKey) {
        List<BundleInfo> infoList = new ArrayList<>();
        Map<String, String> map = fetchJsBundleManifest(manifestKey);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String bundleKey = entry.getValue();
                BundleInfo info = fetchJsBundleInfo(bundleKey);
                infoList.add(info);
            }
        }

        LogUtil.v(TAG, "fetchAllJsBundleInfos, " + infoList);
        return infoList;
    }

    /**
     * The experiment's "manifest" param must be a JSON object of string to string, whose values
     * are bundle toggle keys. Returns null when the toggle is off, the param is empty, or parsing
     * fails.
     */
    private static Map<String, String> fetchJsBundleManifest(String manifestKey) {
        String manifest = null;
        IToggle toggle = Apollo.getToggle(manifestKey);
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                manifest = experiment.getParam("manifest", "");
                LogUtil.v(TAG, "fetchJsBundleManifest, manifest = " + manifest);
            }
        }

        Map<String, String> map = null;
        if (!TextUtils.isEmpty(manifest)) {
            Gson gson = new Gson();
            try {
                map = gson.fromJson(manifest, new TypeToken<HashMap<String, String>>() {
                }.getType());
                LogUtil.v(TAG, "fetchJsBundleManifest, map = " + map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Missing string params default to "", and forceMode is true only when "force_mode" equals 1.
     * Returns null for an empty key, a disallowed toggle or no experiment.
     */
    private static BundleInfo fetchJsBundleInfo(String bundleKey) {
        BundleInfo info = null;
        if (!TextUtils.isEmpty(bundleKey)) {
            IToggle toggle = Apollo.getToggle(bundleKey);
            if (toggle != null && toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    info = new BundleInfo();
                    info.forceMode = experiment.getParam("force_mode", 0) == 1;
                    info.bundleName = experiment.getParam("bundle_name", "");
                    info.bundleUrl = experiment.getParam("bundle_url", "");
                    info.bundleSign = experiment.getParam("bundle_sign", "");
                    info.version = experiment.getParam("version", "");
                }
            }
        }

        return info;
    }

    /**
     * When the cache is current, success is reported at once with the remote info, without reading
     * the script.
     */
    private static void checkJsBundleUpgrade(Context context, BundleInfo info, final OnSingleDownloadCallback callback) {
        if (hasNewJsBundle(context, info)) {
            loadServerJs(context, info, callback);
        } else {
            if (callback != null) {
                callback.onSuccess(info);
            }
        }
    }

    /**
     * 是否有新的bundle 需要加载
     *
     * @return true: 本地无缓存bundle、本地版本与服务器版本不一致、或签名不一致（会删除本地缓存）
     */
    private static boolean hasNewJsBundle(Context context, BundleInfo info) {
        LogUtil.v(TAG, "hasNewJsBundle: 1");
        if (info == null) {
            LogUtil.v(TAG, "hasNewJsBundle: 2");
            return false;
        } else {
            LogUtil.v(TAG, "hasNewJsBundle: 3");
            // Only the folder is checked here, not its info file or script.
            if (!isBundleExists(context, info.bundleName)) {
                LogUtil.v(TAG, "hasNewJsBundle: 4");
                return true;
            } else {
                LogUtil.v(TAG, "hasNewJsBundle: 5");
                // checkBundleVersion is false when the info file is missing or unreadable, so a
                // folder without info is fetched again.
                if (!checkBundleVersion(context, info)) {
                    LogUtil.v(TAG, "hasNewJsBundle: 6");
                    return true;
                } else {
                    LogUtil.v(TAG, "hasNewJsBundle: 7");
                    // Versions match but signatures differ: the cache is deleted before
                    // downloading, so if that download fails the bundle stays absent until a later
                    // success.
                    if (!checkBundleSign(context, info)) {
                        LogUtil.v(TAG, "hasNewJsBundle: 8");
                        deleteBundleFile(context, info.bundleName);
                        return true;
                    } else {
                        LogUtil.v(TAG, "hasNewJsBundle: 9");
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Takes the first .js file in assetsDir/bundleName in listing order; null for an empty
     * assetsDir, no .js file, or a listing IOException.
     */
    private static String loadAssetsJs(Context context, String bundleName, String assetsDir) {
        String jsPath = null;

        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }

        try {
            String path = assetsDir + "/" + bundleName;
            String[] fileNames = context.getAssets().list(path);
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if (fileName.endsWith(".js")) {
                        jsPath = path + "/" + fileName;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return TextUtils.isEmpty(jsPath) ? null : FilesUtil.readAssetsFile(context, jsPath);
    }

    /**
     * File.list returns null when the bundle folder does not exist, which yields null here.
     */
    private static String loadCacheJs(Context context, String bundleName) {
        String path = getBundlesDir(context) + "/" + bundleName;

        String[] fileNames = new File(path).list();
        if (fileNames == null) {
            return null;
        }

        String jsFilePath = null;
        // The first .js file in listing order is used, as in loadAssetsJs.
        for (String fileName : fileNames) {
            if (fileName.endsWith(".js")) {
                jsFilePath = path + "/" + fileName;
                break;
            }
        }

        return TextUtils.isEmpty(jsFilePath) ? null : FilesUtil.readFile(jsFilePath);
    }

    /**
     * 下载离线包
     */
    private static void loadServerJs(final Context context, final BundleInfo info, final OnSingleDownloadCallback callback) {
        HttpMgr httpMgr = new HttpMgr();
        httpMgr.download(info.bundleUrl, new DownloadCallback() {
            @Override
            public void onComplete(byte[] data) {
                String dataMD5 = EncryptUtils.encryptMD5ToString(data);
                LogUtil.v(TAG, "loadServerJs, md5 = " + dataMD5);
                // bundleSign is upper-cased before comparing with the digest string; an empty sign
                // fails the check and the download is discarded.
                if (!TextUtils.isEmpty(info.bundleSign) && info.bundleSign.toUpperCase().equals(dataMD5)) {
                    synchronized (mLocker) {
                        // The old folder is removed first so files of the previous version do not
                        // survive the unzip; on unzip failure it is removed again so no
                        // half-extracted folder remains.
                        deleteBundleFile(context, info.bundleName);
                        try {
                            saveBundleFileAndUpzip(context, info, data);
                        } catch (RuntimeException e) {
                            deleteBundleFile(context, info.bundleName);
                            if (callback != null) {
                                callback.onFailed(e);
                            }
                            return;
                        }
                        // Written after extraction, so checkBundleVersion sees the new version
                        // only once the files are in place. A write failure is swallowed, leaving
                        // the folder without info.
                        saveLocalBundleInfo(context, info);
                    }
                    if (callback != null) {
                        // Called outside the lock so callback work does not block other downloads'
                        // cache writes.
                        callback.onSuccess(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(new RuntimeException("download bundle failed"));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
    }

    /**
     * 外部传入的内置资源包的版本号（取自js文件名中最后一个"_"之后的部分）
     *
     * @param context 当前上下文
     * @return 返回资源包版本号
     */
    private static String readAssetsBundleVersion(Context context, String bundleName, String assetsDir) {
        String path = null;
        String version = null;

        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }

        try {
            path = assetsDir + "/" + bundleName;
            String[] fileNames = context.getAssets().list(path);
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if (fileName.endsWith(".js")) {
                        // Version is the text between the last "_" and ".js", e.g. "home_1.2.3.js"
                        // gives "1.2.3". With no "_", lastIndexOf is -1 and the whole name before
                        // ".js" is returned, e.g. "main.js" gives "main".
                        int start = fileName.lastIndexOf("_");
                        int end = fileName.lastIndexOf(".js");
                        version = fileName.substring(start + 1, end);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.v(TAG, "readAssetsBundleVersion, version: " + version);
        return version;
    }

    /**
     * Gson returns null for null or empty JSON, and parse errors also yield null, which callers
     * treat as no local info.
     */
    private synchronized static BundleInfo readLocalBundleInfo(Context context, String bundleName) {
        String path = getBundlesDir(context) + "/" + bundleName;
        String infoPath = path + "/info";
        String json = FilesUtil.readFile(infoPath);
        BundleInfo info = null;
        try {
            info = new Gson().fromJson(json, BundleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    private synchronized static void saveLocalBundleInfo(Context context, BundleInfo info) {
        String path = getBundlesDir(context) + "/" + info.bundleName;
        String infoPath = path + "/info";
        try {
            FilesUtil.writeFile(infoPath, new Gson().toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The zip is written to the cache root as <bundleName>.zip and deleted only after a successful
     * unzip. IOException is rethrown as RuntimeException, which loadServerJs catches to report
     * failure.
     */
    private synchronized static void saveBundleFileAndUpzip(Context context, BundleInfo info, byte[] data) {
        String cacheFilePath = getCacheDir(context) + "/" + info.bundleName + ".zip";
        FilesUtil.writeFile(cacheFilePath, data);
        String path = getBundlesDir(context) + "/" + info.bundleName;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            ZipUtils.unzipFile(cacheFilePath, path);
            FilesUtil.deleteFile(cacheFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Empty when no cache directory is available, so built paths then begin at "/".
     */
    private static String getCacheDir(Context context) {
        String path = "";
        File dir = FilesUtil.getInternalCacheDirectory(context, null);
        if (dir != null) {
            path = dir.getAbsolutePath();
        }

        return path;
    }

    private static String getBundlesDir(Context context) {
        String path = "";
        File dir = FilesUtil.getInternalCacheDirectory(context, JS_BUNDLES_DIR);
        if (dir != null) {
            path = dir.getAbsolutePath();
        }

        return path;
    }

    private synchronized static void deleteBundleFile(Context context, String bundleName) {
        String path = getBundlesDir(context) + "/" + bundleName;
        FilesUtil.deleteFile(path);
    }

    private static boolean isBundleExists(Context context, String bundleName) {
        String path = getBundlesDir(context) + "/" + bundleName;
        return new File(path).exists();
    }

    /**
     * True only when the versions compare equal, so any difference counts as new, including an
     * older remote, e.g. remote "1.0" vs local "1.1" gives -1 and a re-download.
     */
    private static boolean checkBundleVersion(Context context, BundleInfo remoteInfo) {
        BundleInfo localInfo = readLocalBundleInfo(context, remoteInfo.bundleName);
        if (localInfo == null) {
            return false;
        } else {
            LogUtil.v(TAG, "checkBundleVersion, remoteInfo: " + remoteInfo);
            LogUtil.v(TAG, "checkBundleVersion, localInfo: " + localInfo);
            int ret = compareVersion(remoteInfo.version, localInfo.version);
            LogUtil.v(TAG, "checkBundleVersion, compareRet: " + ret);

            return (ret == 0);
        }
    }

    private static boolean checkBundleSign(Context context, BundleInfo remoteInfo) {
        BundleInfo localInfo = readLocalBundleInfo(context, remoteInfo.bundleName);
        // A missing local sign never matches, which forces a re-download.
        return (localInfo != null && localInfo.bundleSign != null && localInfo.bundleSign.equals(remoteInfo.bundleSign));
    }

    /**
     * 版本号比较
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return 0: version1 == version2, 1: version1 > version2, -1: version1 < version2
     */
    public static int compareVersion(String version1, String version2) {
        // Empty or null strings rank below any non-empty version; two empty versions are equal.
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        } else if (TextUtils.isEmpty(version1)) {
            return -1;
        } else if (TextUtils.isEmpty(version2)) {
            return 1;
        } else if (version1.equals(version2)) {
            return 0;
        } else {
            int ret = 0;
            try {
                String[] va1 = version1.split("\\.");
                String[] va2 = version2.split("\\.");

                int i = 0;
                int minLen = Math.min(va1.length, va2.length);
                for (; i < minLen; i++) {
                    // Segments compare as integers, so "1.10" vs "1.9" gives 10 - 9 = 1 and
                    // returns 1.
                    ret = Integer.parseInt(va1[i]) - Integer.parseInt(va2[i]);
                    if (ret != 0) {
                        break;
                    }
                }

                // Extra trailing segments count only if non-zero, e.g. "1.2.0" vs "1.2" gives 0
                // and "1.2.1" vs "1.2" gives 1.
                if (ret == 0) {
                    for (int j = i; j < va1.length; j++) {
                        if (Integer.parseInt(va1[j]) > 0) {
                            return 1;
                        }
                    }

                    for (int j = i; j < va2.length; j++) {
                        if (Integer.parseInt(va2[j]) > 0) {
                            return -1;
                        }
                    }

                    return 0;
                } else {
                    return ret > 0 ? 1 : (-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-numeric segment throws NumberFormatException and the versions are reported
            // equal, e.g. "1.2a" vs "1.2" gives 0.
            return 0;
        }
    }
}
