/*
 * Parses split APK file names into split IDs, and splits those IDs into a module name and a
 * language. Also wraps package manager lookups of version code and split names.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.File;

public class SplitUtils {
    private static final String TAG = "p";
    private static final Logger logger = new Logger(SplitUtils.class.getSimpleName());

    /**
     * 根据splits文件得到splitId
     *
     * @param splitFile splits文件
     * @return splitId 得到的结果
     */
    public static String splitIdFromFile(File splitFile) {
        String fileName = splitFile.getName();
        if (!fileName.endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        } else {
            return splitIdFromFileName(fileName);
        }
    }

    /**
     * 根据splits文件名得到splitId
     *
     * @param fileName 文件名
     * @return 得到的结果
     */
    public static String splitIdFromFileName(String fileName) {
        // Drops an optional _<digits> suffix and .apk, maps base- to config., turns every hyphen
        // into .config., then removes master markers. So feature-en_2.apk becomes
        // feature.config.en, base-fr.apk becomes config.fr, and feature-master.apk becomes
        // feature.
        String str_match_fis = fileName.replaceFirst("(_\\d+)?\\.apk", "");
        String str_after_base = str_match_fis.replace("base-", "config.");
        String str_after_replace_pro = str_after_base.replace("-", ".config.");
        String str_rep_master = str_after_replace_pro.replace(".config.master", "");
        String str_rep_master_2 = str_rep_master.replace("config.master", "");
        return str_rep_master_2;
    }

    /**
     * 根据split_id得到首个moduleName
     *
     * @param splitId split id
     * @return module_name
     */
    public static String moduleNameFromSplitId(String splitId) {
        // Config-only IDs such as config.fr have no module and give an empty string. Otherwise the
        // text before the first .config. is taken, so feature.config.en gives feature, and feature
        // gives feature.
        return splitId.startsWith("config.") ? "" : splitId.split("\\.config\\.", 2)[0];
    }

    /**
     * 根据split_id得到语言lang
     *
     * @param splitId split id
     * @return language
     */
    public static String languageFromSplitId(String splitId) {
        // config.fr gives fr and feature.config.en gives en; an ID without .config., such as
        // feature, gives an empty string.
        if (splitId.startsWith("config.")) {
            return splitId.split("config\\.", 2)[1];
        }
        return splitId.contains(".config.") ? splitId.split("\\.config\\.", 2)[1] : "";
    }

    /**
     * 返回版本号
     *
     * @param context     context
     * @param packageName 包名
     * @return 返回版本号
     * @throws PackageManager.NameNotFoundException PackageManager.NameNotFoundException
     */
    public static long getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(packageName, 0));
    }

    /**
     * 返回Bundle
     *
     * @param errorCode 出错时传入的错误码
     * @return 返回Bundle
     */
    public static Bundle errorBundle(int errorCode) {
        // Builds the same single-key bundle as SplitInstallService2.errorBundle.
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        return bundle;
    }

    /**
     * 获取 App 的 apk 列表
     *
     * @param context     context
     * @param packageName 包名
     * @return App 的 apk 列表
     */
    public static String[] getSplitNames(Context context, String packageName) {
        // Returns null both when the package is not found and when it has no split APKs, so
        // callers cannot tell the two cases apart.
        String[] splitNames = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                splitNames = packageInfo.splitNames;
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.warn("App is not found in PackageManager");
        }
        return splitNames;
    }
}
