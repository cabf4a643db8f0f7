/*
 * Resolves where a mait app's bundles live on disk and manages what is stored there. Each app gets
 * a directory under internal files storage and one under internal cache storage, and its app
 * directory holds a config.json that is read and written with Gson. Module version directories are
 * laid out as appDir/moduleName/version. A version directory counts as installed only when it is
 * non-empty and holds a .SUCCESS marker, and isAppIntegral checks this for every eagerly
 * downloaded module. clearUselessModules prunes module and version directories that neither the
 * stored config nor a new one names, while URL lookup turns a URL's host into a module name and
 * compareVersion orders dotted version strings numerically.
 */
package com.didi.mait.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleUtil {

    private static final String TAG = "BundleUtil";

    /**
     * 获取App根目录，这个目录下有config文件（当前版本的配置文件）
     *
     * @param context Context
     * @param appId   App ID
     */
    public static String getAppDir(Context context, String appId) {
        // Uses environment 1, which adds no suffix, so the directory is named by the app ID alone.
        return getAppDir(context, appId, 1);
    }

    /**
     * 获取App根目录，这个目录下有config文件（当前版本的配置文件）
     *
     * @param context   Context
     * @param appId     App ID
     * @param bundleEnv BundleEnv
     */
    public static String getAppDir(Context context, String appId, int bundleEnv) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // Environments 2 and 3 get their own directories so their configs and modules stay apart
        // from the plain one; for example appId "shop" with env 3 gives mait/shop_preview, and any
        // other value leaves the name unchanged.
        switch (bundleEnv) {
            case 2:
                appId += "_stable";
                break;
            case 3:
                appId += "_preview";
                break;
        }
        File f = new File(FilesUtil.getInternalFilesDirectory(context, "mait"), String.valueOf(appId));
        // The directory is created on demand so callers can write into the returned path at once;
        // the result of mkdirs is not checked, so the path is returned either way.
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * 下载时的缓存目录
     */
    public static String getCacheDir(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        File f = new File(FilesUtil.getInternalCacheDirectory(context, "mait"), String.valueOf(appId));
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * 下载时的缓存目录
     */
    public static String getCacheDir(Context context, String appId, String folderName) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // folderName becomes an extra level under mait, so the result is mait/folderName/appId
        // inside internal cache storage.
        File f = new File(FilesUtil.getInternalCacheDirectory(context, "mait/" + folderName), String.valueOf(appId));
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * 读取本地Bundle的配置文件
     *
     * @param bundleDir Bundle路径
     */
    public static BundleConfig getLocalBundleConfig(String bundleDir) {
        // A blank or missing directory, an empty file and JSON that Gson cannot parse all end as
        // null, so callers cannot tell a missing config from a bad one.
        if (TextUtils.isEmpty(bundleDir)) {
            return null;
        }
        if (!new File(bundleDir).exists()) {
            return null;
        }

        String filePath = bundleDir + "/config.json";
        String strConfig = FilesUtil.readFile(filePath);
        if (TextUtils.isEmpty(strConfig)) {
            return null;
        }
        try {
            return new Gson().fromJson(strConfig, BundleConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存本地Bundle的配置文件
     * @param bundleDir Bundle路径
     */
    public static boolean saveLocalBundleConfig(String bundleDir, BundleConfig config) {
        if (TextUtils.isEmpty(bundleDir)) {
            return false;
        }
        // The directory is not created here; saving into an app directory that does not exist yet
        // returns false, so the directory must already have been created, for example by
        // getAppDir.
        if (!new File(bundleDir).exists()) {
            return false;
        }

        String filePath = bundleDir + "/config.json";
        try {
            // Any exception from serialising or writing is turned into false rather than thrown.
            FilesUtil.writeFile(filePath, new Gson().toJson(config));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取assets中Bundle的配置文件
     *
     * @param context Context
     */
    public static BundleConfig getAssetsBundleConfig(Context context, String assetsDir) {
        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }

        String filePath = assetsDir + "/config.json";
        // Reads assetsDir/config.json from the app's assets, and returns null on the same failures
        // as getLocalBundleConfig.
        String strConfig = AssetsUtil.readAssetsFile(context, filePath);
        if (TextUtils.isEmpty(strConfig)) {
            return null;
        }
        try {
            return new Gson().fromJson(strConfig, BundleConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static BundleConfig.Module searchModule(BundleConfig config, String moduleName) {
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        // The first module whose name matches exactly is returned, so a duplicate name in a config
        // shadows the later entries.
        for (BundleConfig.Module m : config.modules) {
            if (moduleName.equals(m.moduleName)) {
                return m;
            }
        }
        return null;
    }

    public static BundleConfig.Module searchModuleByUrl(BundleConfig config, String url) {
        Uri uri = formatUri(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return searchModule(config, host);
    }

    public static Uri formatUri(String url) {
        if (url.startsWith("/")) {
            url = "mait://" + url.replaceFirst("/+", "");
        } else {
            if (!url.contains("://")) {
                url = "mait://" + url;
            }
        }
        return Uri.parse(url);
    }

    /**
     * 删除无用的模块
     *
     * @param appDir            App目录
     * @param appBundleConfig   新的配置文件
     */
    public static void clearUselessModules(String appDir, BundleConfig appBundleConfig) {
        if (TextUtils.isEmpty(appDir)) {
            return;
        }
        // Reads the config.json currently stored, so versions named by either the stored config or
        // the new one are kept and modules the current config still uses are not deleted.
        BundleConfig localAppConfig = BundleUtil.getLocalBundleConfig(appDir);
        List<BundleConfig.Module> allModules = new ArrayList<>();
        if (localAppConfig != null) {
            allModules.addAll(localAppConfig.modules);
        }
        // The new config's modules are added only when it is not equal to the stored one; adding
        // equal entries twice would only repeat version names in the keep lists.
        if (appBundleConfig != null && !appBundleConfig.equals(localAppConfig)) {
            allModules.addAll(appBundleConfig.modules);
        }

        // With no modules known from either config nothing is deleted, so a missing or unreadable
        // config never clears the directory.
        if (allModules.isEmpty()) {
            return;
        }
        // 获取App目录下的所有模块目录
        File[] moduelsDirs = new File(appDir).listFiles();
        if (moduelsDirs == null || moduelsDirs.length <=0) {
            return;
        }
        // 所有需要保留的模块
        Map<String, List<String>> keepModuleDirsMap = new HashMap<String, List<String>>();
        // Builds a map from moduleName to kept versions; e.g. stored {a:1.0} and new {a:1.1,
        // b:2.0} give a -> [1.0, 1.1] and b -> [2.0].
        for (BundleConfig.Module m : allModules) {
            List<String> verDirs = keepModuleDirsMap.get(m.moduleName);
            if (verDirs == null) {
                verDirs = new ArrayList<String>();
                keepModuleDirsMap.put(m.moduleName, verDirs);
            }
            verDirs.add(m.version);
        }
        LogUtil.i(TAG, "** keepModuleDirs: " + keepModuleDirsMap);
        for (File moduleDir : moduelsDirs) {
            LogUtil.i(TAG, "** moduleDir: " + moduleDir.getName());
            // Only directories are considered, so plain files in the app directory such as
            // config.json are left alone.
            if (moduleDir.exists() && moduleDir.isDirectory()) {
                List<String> keepVerDirs = keepModuleDirsMap.get(moduleDir.getName());
                // A module directory whose name appears in neither config is removed together with
                // all its versions.
                if (keepVerDirs == null) {
                    // 这个模块都是无用的模块
                    FilesUtil.deleteFile(moduleDir);
                    LogUtil.i(TAG, "!! delete module !! " + moduleDir.getName());
                    continue;
                }
                File[] verDirs = moduleDir.listFiles();
                if (verDirs == null || verDirs.length <= 0) {
                    continue;
                }
                for (File verDir : verDirs) {
                    LogUtil.i(TAG, "**** verDir: " + verDir.getName());
                    // Version directories not in the keep list are deleted; plain files inside the
                    // module directory are left.
                    if (verDir.exists() &&
                            verDir.isDirectory() &&
                            !keepVerDirs.contains(verDir.getName())) {
                        // 这个版本为无用版本，删除目录
                        FilesUtil.deleteFile(verDir);
                        LogUtil.i(TAG, "!!!! delete module version !!!! " + verDir.getName());
                    }
                }
            }
        }
    }

    /**
     * 解压文件
     *
     * @param zipFile zip文件
     */
    public static boolean unzipFile(File zipFile) {
        if (zipFile == null || !zipFile.exists()) {
            return false;
        }
        // 解压目录即和压缩文件同目录，不包括扩展名
        String parent;
        try {
            // The output directory sits beside the archive and is named by getFileNameNoEx applied
            // to the archive's name.
            parent = zipFile.getParent() + "/" + FilesUtil.getFileNameNoEx(zipFile.getName());
            LogUtil.i(TAG, "unzipFile, unzipDir: " + parent);
            // Only IOException is caught; any other exception from unzipping reaches the caller.
            ZipUtils.unzipFile(zipFile, new File(parent));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 解压文件到指定路径
     *
     * @param zipFile 文件
     */
    public static boolean unzipFile(File zipFile, String outFilePath) {
        if (zipFile == null || !zipFile.exists()) {
            return false;
        }
        try {
            LogUtil.i(TAG, "unzipFile, unzipDir: " + outFilePath);
            ZipUtils.unzipFile(zipFile, new File(outFilePath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断存储的App是否是完整的。是否所有模块都存在
     *
     * @param appBundleConfig 配置文件
     */
    public static boolean isAppIntegral(BundleConfig appBundleConfig, String appDir) {
        boolean isIntegral = true;
        // Modules with lazy_download other than 0 are skipped; the loop stops at the first missing
        // eager module, and a config whose module list is empty counts as integral.
        for (BundleConfig.Module m : appBundleConfig.modules) {
            if (m.lazy_download == 0) {
                // 非懒加载
                if (!isModuleExist(appDir, m.moduleName, m.version)) {
                    isIntegral = false;
                    break;
                }
            }
        }
        LogUtil.i(TAG, "isAppIntegral: " + isIntegral);
        return isIntegral;
    }

    /**
     * 判断模块是否存在
     *
     * @param appDir        App的目录
     * @param moduleName    模块名称
     * @param moduleVersion 模块版本
     */
    public static boolean isModuleExist(String appDir, String moduleName, String moduleVersion) {
        // Builds appDir/moduleName/moduleVersion, the same layout that clearUselessModules prunes.
        return isModuleExist(new File(appDir + "/" + moduleName + "/" + moduleVersion));
    }

    /**
     * 判断模块目录是否存在
     */
    public static boolean isModuleExist(File moduleVersionDir) {
        if (moduleVersionDir.exists() && moduleVersionDir.isDirectory()) {
            String[] children = moduleVersionDir.list();
            // A non-empty directory is not enough, because the .SUCCESS marker must also exist; a
            // version directory without it reads as absent, while one holding only the marker
            // still passes.
            if (children != null && children.length > 0) {
                File successFlagFile = new File(moduleVersionDir, ".SUCCESS");
                return successFlagFile.exists();
            }
        }
        return false;
    }

    /**
     * 比较两个版本号
     *
     * @return 1:第一个版本号更大;-1第二个版本号更大;0:相同
     */
    public static int compareVersion(String version1, String version2) {
        return compareVersion(version1, version2, "\\.", "_");
    }

    /**
     * 比较两个版本号（版本号只能包含数字、数字以"."分隔）
     *
     * @param splitRegex    分隔符
     * @param subSplitRegex 子版本号分隔符，只有一位，例如1.0只被解析成1、0。1.0_android被解析成(1)(0_android)，其中0_android为子字段
     * @return 1:第一个版本号更大;-1第二个版本号更大;0:相同
     */
    private static int compareVersion(String version1, String version2, String splitRegex, String subSplitRegex) {
        // Null and "" are treated alike and rank below any non-empty version.
        boolean version1Empty = (null == version1) || version1.length() == 0;
        boolean version2Empty = (null == version2) || version2.length() == 0;
        if (version1Empty && version2Empty) {
            return 0;
        }
        if (version1Empty) {
            return -1;
        }
        if (version2Empty) {
            return 1;
        }
        if (version1.equals(version2)) {
            return 0;
        }

        long result = 0;
        try {
            String[] versionArray1 = version1.split(splitRegex);
            String[] versionArray2 = version2.split(splitRegex);
            int idx = 0;
            int minLength = Math.min(versionArray1.length, versionArray2.length);
            for (; idx < minLength; idx++) {
                // A segment containing "_" is compared again by splitting on "_": "1.0_2" vs
                // "1.0_10" compares "0_2" with "0_10", then 2 with 10, giving -1.
                if (versionArray1[idx].contains(subSplitRegex) || versionArray2[idx].contains(subSplitRegex)) {
                    result = compareVersion(versionArray1[idx], versionArray2[idx], subSplitRegex, subSplitRegex);
                } else {
                    // Segments compare as numbers, not text: "1.2" vs "1.10" gives 2 - 10 = -8, so
                    // -1.
                    result = Long.parseLong(versionArray1[idx]) - Long.parseLong(versionArray2[idx]);
                }
                if (result != 0) {
                    break;
                }
            }
            // When the shared segments are equal, the longer version wins only if an extra segment
            // is non-zero or contains "_": "1.0" vs "1" returns 0, while "1.0.1" vs "1.0" returns
            // 1.
            if (result == 0) {
                for (int i = idx; i < versionArray1.length; i++) {
                    if (versionArray1[i].contains(subSplitRegex)) {
                        return 1;
                    }
                    if (Long.parseLong(versionArray1[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = idx; i < versionArray2.length; i++) {
                    if (versionArray2[i].contains(subSplitRegex)) {
                        return -1;
                    }
                    if (Long.parseLong(versionArray2[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return result > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            // A segment that is not a number, such as "1.a", throws NumberFormatException; it is
            // caught here and the two versions are reported as equal.
            e.printStackTrace();
        }
        return 0;
    }
}
