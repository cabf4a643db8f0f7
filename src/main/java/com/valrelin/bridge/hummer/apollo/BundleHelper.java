/*
 * Decides which JavaScript bundle to run. The candidates are a remote bundle described by an
 * Apollo toggle experiment, a copy downloaded earlier into the internal cache under
 * JsBundles/<bundleName>, and a copy shipped in the app assets. The remote info is compared by
 * dotted version against both the cached info file and the version in the asset file name, and it
 * counts as new only when it beats both. Downloads are checked by MD5, unzipped into the bundle
 * directory and then recorded in an info JSON file. Cache writes, deletes and info reads all hold
 * the BundleHelper class lock.
 */
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.apollo.utils.EncryptUtils;
import com.valrelin.bridge.hummer.apollo.utils.FilesUtil;
import com.valrelin.bridge.hummer.apollo.utils.LogUtil;
import com.valrelin.bridge.hummer.apollo.utils.ZipUtils;
import com.valrelin.function.net.DidiPayDownCallBack;
import com.valrelin.function.net.DidiPayHttpManger;
import com.valrelin.info.MFEContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BundleHelper {

    /**
     * Receives the chosen bundle. Depending on the path taken, the argument may be an empty
     * BundleInfo or null.
     */
    public interface OnJsLoadedCallback {
        void onJsLoaded(BundleInfo bundleInfo);
    }

    /**
     * Result of one remote download. fetchJsBundle also calls onSuccess without downloading,
     * passing the remote info as it is, which may be null.
     */
    public interface OnSingleDownloadCallback {
        void onFailed(Exception exc);

        void onSuccess(BundleInfo bundleInfo);
    }

    /**
     * The download path runs only when the remote bundle is newer than both the cached copy and
     * the asset copy and force_mode is set. The callback then fires from inside the download
     * callback, with the freshly unzipped JS, or with an empty BundleInfo on any failure. In every
     * other case the local-or-assets copy is read synchronously and the callback fires before this
     * method returns.
     */
    public static void readJsAsync(final Context context, String bundleKey, final String bundleName, final String assetsDir, final OnJsLoadedCallback callback) {
        BundleInfo info = fetchJsBundleInfo(bundleKey);
        // hasNewJsBundle returns false for null info, so info.forceMode is read only when info is
        // non-null.
        if (hasNewJsBundle(context, info) && info.forceMode) {
            downloadServerJs(context, info, new OnSingleDownloadCallback() {
                @Override // com.valrelin.bridge.hummer.apollo.BundleHelper.OnSingleDownloadCallback
                public void onSuccess(BundleInfo bundle) {
                    // The download left the unzipped files in the cache directory, so the JS is
                    // read back from disk rather than taken from the downloaded bytes.
                    bundle.localJs = BundleHelper.loadLocalJs(context, bundleName);
                    OnJsLoadedCallback onJsLoadedCallback = callback;
                    if (onJsLoadedCallback != null) {
                        onJsLoadedCallback.onJsLoaded(bundle);
                    }
                }

                @Override // com.valrelin.bridge.hummer.apollo.BundleHelper.OnSingleDownloadCallback
                public void onFailed(Exception e) {
                    OnJsLoadedCallback onJsLoadedCallback = callback;
                    if (onJsLoadedCallback != null) {
                        onJsLoadedCallback.onJsLoaded(new BundleInfo());
                    }
                }
            });
            return;
        }
        BundleInfo result = readJsLocalOrAssets(context, bundleName, assetsDir);
        OnJsLoadedCallback onJsLoadedCallback = callback;
        if (onJsLoadedCallback != null) {
            onJsLoadedCallback.onJsLoaded(result);
        }
    }

    /**
     * Checks the same condition that sends readJsAsync down its download branch. Null remote info
     * gives false.
     */
    public static boolean isForceUpdate(Context context, String bundleKey) {
        BundleInfo info = fetchJsBundleInfo(bundleKey);
        if (info == null) {
            return false;
        }
        return hasNewJsBundle(context, info) && info.forceMode;
    }

    /**
     * Returns the text of the first file ending in .js in File.list order, which is not defined.
     * Returns null when the bundle directory cannot be listed or holds no such file.
     */
    private static String loadLocalJs(Context context, String bundleName) {
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        File bundleFileDir = new File(bundleDir);
        String[] children = bundleFileDir.list();
        if (children == null) {
            return null;
        }
        String jsPath = null;
        String[] strArr = children;
        int length = strArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String fileName = strArr[i];
            if (!fileName.endsWith(".js")) {
                i++;
            } else {
                jsPath = bundleDir + "/" + fileName;
                break;
            }
        }
        if (!TextUtils.isEmpty(jsPath)) {
            return FilesUtil.readFile(jsPath);
        }
        return null;
    }

    /**
     * The cached bundle is used only when its recorded version is strictly greater than the asset
     * version; an equal version falls back to assets. Example: cached 1.3.0 against asset
     * main_1.2.9.js gives compareVersion 1, so the cached info is returned with its JS. Cached
     * 1.2.9 against the same asset builds a new BundleInfo whose bundleUrl is "assets".
     */
    public static BundleInfo readJsLocalOrAssets(Context context, String bundleName, String assetsDir) {
        BundleInfo local;
        LogUtil.v("BundleHelper", "readJs <<<< bundleName = " + bundleName);
        if (isBundleExists(context, bundleName)) {
            local = readLocalBundleInfo(context, bundleName);
        } else {
            local = null;
        }
        // With no cached info and no assets directory there is nothing to load, and this null
        // reaches OnJsLoadedCallback unchanged.
        if (local == null && TextUtils.isEmpty(assetsDir)) {
            LogUtil.v("BundleHelper", "readJs 111");
            return null;
        }
        String assetsVersion = readAssetsBundleVersion(context, bundleName, assetsDir);
        BundleInfo result = null;
        // An empty assetsDir makes the asset version null, and compareVersion returns 1 for any
        // non-empty cached version, so the cache wins.
        if (local != null && compareVersion(local.version, assetsVersion) == 1) {
            LogUtil.v("BundleHelper", "readJs 222");
            result = local;
            result.localJs = loadLocalJs(context, bundleName);
        } else {
            LogUtil.v("BundleHelper", "readJs 333");
            String strJs = loadAssetsJs(context, bundleName, assetsDir);
            result = new BundleInfo();
            result.bundleName = bundleName;
            result.bundleUrl = "assets";
            result.version = assetsVersion;
            result.localJs = strJs;
        }
        LogUtil.v("BundleHelper", "readJs >>>> info = " + result);
        return result;
    }

    /**
     * Takes the version from the first .js asset name: the text between the last underscore and
     * the last ".js". For example, home_2.4.1.js gives 2.4.1, and a name with no underscore gives
     * the whole base name. Listing errors are printed and the result is null.
     */
    private static String readAssetsBundleVersion(Context context, String bundleName, String assetsDir) {
        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }
        String version = null;
        try {
            String bundleDir = assetsDir + "/" + bundleName;
            String[] children = context.getAssets().list(bundleDir);
            if (children != null) {
                String[] strArr = children;
                int length = strArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String fileName = strArr[i];
                    if (!fileName.endsWith(".js")) {
                        i++;
                    } else {
                        version = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf(".js"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.v("BundleHelper", "readAssetsBundleVersion, version: " + version);
        return version;
    }

    /**
     * Uses the same first-.js lookup as readAssetsBundleVersion, but returns the file contents
     * through FilesUtil. Returns null when assetsDir is empty or no file matches.
     */
    private static String loadAssetsJs(Context context, String bundleName, String assetsDir) {
        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }
        String jsPath = null;
        try {
            String bundleDir = assetsDir + "/" + bundleName;
            String[] children = context.getAssets().list(bundleDir);
            if (children != null) {
                String[] strArr = children;
                int length = strArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String filename = strArr[i];
                    if (!filename.endsWith(".js")) {
                        i++;
                    } else {
                        jsPath = bundleDir + "/" + filename;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(jsPath)) {
            return FilesUtil.readAssetsFile(context, jsPath);
        }
        return null;
    }

    /**
     * Downloads only newer bundles that are not forced; forced ones are downloaded by readJsAsync
     * instead. In every other case it reports success at once with the remote info, which is null
     * when the toggle is off or has no experiment.
     */
    public static void fetchJsBundle(Context context, String bundleKey, OnSingleDownloadCallback callback) {
        LogUtil.v("BundleHelper", "fetchJsBundle, bundleKey = " + bundleKey);
        BundleInfo info = fetchJsBundleInfo(bundleKey);
        if (hasNewJsBundle(context, info) && info != null && !info.forceMode) {
            downloadServerJs(context, info, callback);
        } else if (callback != null) {
            callback.onSuccess(info);
        }
    }

    /**
     * Fails at once when there is no info or no URL. For a downloaded body, the MD5 digest string
     * must equal the upper-cased bundle_sign, and an empty sign always fails. The info file is
     * written only after a successful unzip.
     */
    private static void downloadServerJs(final Context context, final BundleInfo serverInfo, final OnSingleDownloadCallback callback) {
        if (serverInfo == null || TextUtils.isEmpty(serverInfo.bundleUrl)) {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed. bundle info is null"));
                return;
            }
            return;
        }
        DidiPayHttpManger.download(MFEHttpManager.getHttpClient(context), serverInfo.bundleUrl, new DidiPayDownCallBack() {
            @Override // com.valrelin.function.net.DidiPayDownCallBack
            public void onProgress(int progress) {
            }

            @Override // com.valrelin.function.net.DidiPayDownCallBack
            public void onSuccess(byte[] bytes) {
                String md5 = EncryptUtils.encryptMD5ToString(bytes);
                LogUtil.v("BundleHelper", "loadServerJs, md5 = " + md5);
                if (TextUtils.isEmpty(serverInfo.bundleSign) || !serverInfo.bundleSign.toUpperCase().equals(md5)) {
                    if (callback != null) {
                        callback.onFailed(new RuntimeException("download bundle failed. md5 not match"));
                        return;
                    }
                    return;
                }
                // This lock is the same class lock the static synchronized helpers use, and they
                // re-enter it. Delete, unzip and info write therefore run as one unit against
                // other readers and writers of the cache.
                synchronized (BundleHelper.class) {
                    // The previous bundle directory, which also holds its info file, is passed for
                    // deletion before the new archive is unpacked.
                    BundleHelper.deleteBundleFile(context, serverInfo.bundleName);
                    try {
                        BundleHelper.saveBundleFileAndUpzip(context, serverInfo, bytes);
                    } catch (RuntimeException e) {
                        BundleHelper.deleteBundleFile(context, serverInfo.bundleName);
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                        return;
                    }
                    BundleHelper.saveLocalBundleInfo(context, serverInfo);
                }
                // Success is reported outside the lock, with the same remote info the download
                // started from.
                if (callback != null) {
                    callback.onSuccess(serverInfo);
                }
            }

            @Override // com.valrelin.function.net.DidiPayDownCallBack
            public void onFailure() {
                OnSingleDownloadCallback onSingleDownloadCallback = callback;
                if (onSingleDownloadCallback != null) {
                    onSingleDownloadCallback.onFailed(new Exception("download bundle fail"));
                }
            }
        });
    }

    /**
     * Writes the info as Gson JSON to <bundle dir>/info. Failures are only printed, so
     * downloadServerJs still reports success.
     */
    private static synchronized void saveLocalBundleInfo(Context context, BundleInfo info) {
        String bundleDir = getBundlesDir(context) + "/" + info.bundleName;
        String infoPath = bundleDir + "/info";
        try {
            String jsonInfo = new Gson().toJson(info);
            FilesUtil.writeFile(infoPath, jsonInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean hasNewJsBundle(Context context, BundleInfo info) {
        if (info == null) {
            return false;
        }
        return isServerHigher(context, info);
    }

    private static boolean isBundleExists(Context context, String bundleName) {
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        File dir = new File(bundleDir);
        return dir.exists();
    }

    /**
     * The remote bundle must beat both sources. Example: remote 1.2.0, cache 1.1.0 and asset 1.2.0
     * gives false, because the remote only ties the asset.
     */
    private static boolean isServerHigher(Context context, BundleInfo info) {
        return isServerHigherByLocal(context, info) && isServerHigherByAssets(context, info);
    }

    /**
     * A missing bundle directory, or info that parses to null, counts as older than any remote
     * version, so a download is due.
     */
    private static boolean isServerHigherByLocal(Context context, BundleInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }
        if (!isBundleExists(context, remoteInfo.bundleName)) {
            return true;
        }
        BundleInfo localInfo = readLocalBundleInfo(context, remoteInfo.bundleName);
        if (localInfo == null) {
            return true;
        }
        LogUtil.v("BundleHelper", "checkBundleVersion, remoteInfo: " + remoteInfo);
        LogUtil.v("BundleHelper", "checkBundleVersion, localInfo: " + localInfo);
        int compareRet = compareVersion(remoteInfo.version, localInfo.version);
        LogUtil.v("BundleHelper", "checkBundleVersion, compareRet: " + compareRet);
        return compareRet > 0;
    }

    /**
     * Always checks the fixed JsBundles assets folder, whatever assetsDir the caller passed
     * elsewhere. No asset version means the remote bundle is treated as newer.
     */
    private static boolean isServerHigherByAssets(Context context, BundleInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }
        String version = readAssetsBundleVersion(context, remoteInfo.bundleName, "JsBundles");
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        int compareRet = compareVersion(remoteInfo.version, version);
        return compareRet > 0;
    }

    /**
     * Returns the path of JsBundles under the internal cache from FilesUtil, or the empty string
     * when FilesUtil returns null.
     */
    private static String getBundlesDir(Context context) {
        String bundlesDir = "";
        File cacheDirectory = FilesUtil.getInternalCacheDirectory(context, "JsBundles");
        if (cacheDirectory != null) {
            bundlesDir = cacheDirectory.getAbsolutePath();
        }
        return bundlesDir;
    }

    /**
     * Returns 1, 0 or -1. Two empty versions tie, and a non-empty version beats an empty one.
     * After that, the dot-separated parts are compared as integers, and once the common parts tie,
     * any non-zero extra part decides. So 1.2 equals 1.2.0, 1.2 is less than 1.2.1, and 1.10 is
     * greater than 1.9. A non-numeric part makes parseInt throw, and the versions then count as
     * equal.
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        }
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        int ret = 0;
        try {
            String[] v1Array = version1.split("\\.");
            String[] v2Array = version2.split("\\.");
            ArrayList<String> v1List = new ArrayList<>(Arrays.asList(v1Array));
            ArrayList<String> v2List = new ArrayList<>(Arrays.asList(v2Array));
            int len = Math.min(v1List.size(), v2List.size());
            int i = 0;
            while (i < len) {
                ret = Integer.parseInt(v1List.get(i)) - Integer.parseInt(v2List.get(i));
                if (ret != 0) {
                    break;
                }
                i++;
            }
            // Here i equals the shorter length, so only the longer list has leftover parts to
            // check.
            if (ret == 0) {
                for (int i2 = i; i2 < v1List.size(); i2++) {
                    if (Integer.parseInt(v1List.get(i2)) > 0) {
                        return 1;
                    }
                }
                for (int i3 = i; i3 < v2List.size(); i3++) {
                    if (Integer.parseInt(v2List.get(i3)) > 0) {
                        return -1;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // ret holds the raw difference of the first unequal parts, and only its sign is returned.
        return ret > 0 ? 1 : -1;
    }

    /**
     * Writes the archive as <bundleName>.zip in the cache root, unpacks it into the bundle
     * directory (created if needed), then deletes the zip. An IOException is rethrown as
     * RuntimeException so that downloadServerJs can catch it.
     */
    private static synchronized void saveBundleFileAndUpzip(Context context, BundleInfo serverInfo, byte[] bytes) {
        String cacheFilePath = getCacheDir(context) + "/" + serverInfo.bundleName + ".zip";
        FilesUtil.writeFile(cacheFilePath, bytes);
        String bundleDir = getBundlesDir(context) + "/" + serverInfo.bundleName;
        File dir = new File(bundleDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            ZipUtils.unzipFile(cacheFilePath, bundleDir);
            FilesUtil.deleteFile(cacheFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the cache path FilesUtil gives when no subfolder name is passed, or the empty string
     * when that is null.
     */
    private static String getCacheDir(Context context) {
        String cacheDir = "";
        File dir = FilesUtil.getInternalCacheDirectory(context, null);
        if (dir != null) {
            cacheDir = dir.getAbsolutePath();
        }
        return cacheDir;
    }

    private static synchronized void deleteBundleFile(Context context, String bundleName) {
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        FilesUtil.deleteFile(bundleDir);
    }

    /**
     * Reads the remote info from the Apollo toggle named bundleKey. Returns null when the key is
     * empty, the toggle is missing or not allowed, or there is no experiment. Missing params
     * become empty strings, and only a force_mode of "1" turns on forced mode.
     */
    private static BundleInfo fetchJsBundleInfo(String bundleKey) {
        if (!TextUtils.isEmpty(bundleKey)) {
            IToggle toggle = Apollo.getToggle(bundleKey);
            if (toggle != null && toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    BundleInfo info = new BundleInfo();
                    info.forceMode = "1".equals(experiment.getParam("force_mode", ""));
                    info.bundleName = experiment.getParam("bundle_name", "");
                    info.bundleUrl = experiment.getParam("bundle_url", "");
                    info.bundleSign = experiment.getParam("bundle_sign", "");
                    info.version = experiment.getParam("version", "");
                    return info;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Parses <bundle dir>/info with Gson. Malformed JSON is printed and gives null, which callers
     * treat as having no usable cached bundle.
     */
    private static synchronized BundleInfo readLocalBundleInfo(Context context, String bundleName) {
        BundleInfo info;
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        String infoPath = bundleDir + "/info";
        String jsonInfo = FilesUtil.readFile(infoPath);
        info = null;
        try {
            info = new Gson().fromJson(jsonInfo, BundleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Puts the bundle name under "bundleKey" and its version under "bundleVersion" (skipped for
     * null info), then adds every entry of MFEContext.appInfo(), which overwrites any equal keys.
     */
    private static Map<String, Object> getAttrs(BundleInfo bundleInfo) {
        Map<String, Object> attrs = new HashMap<>();
        if (bundleInfo != null) {
            attrs.put("bundleKey", bundleInfo.bundleName);
            attrs.put("bundleVersion", bundleInfo.version);
        }
        attrs.putAll(MFEContext.appInfo());
        return attrs;
    }
}
