/*
 * Static helpers that map split APK file names to split ids and take those ids apart into a module
 * name and a config name. They also read a package's version code and installed split names from
 * PackageManager, and wrap an error code in a Bundle for callbacks.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.File;

public class SplitInstallUtil {

    private static final String TAG = SplitInstallUtil.class.getSimpleName();

    private static final SplitInstallLogger sLogger = new SplitInstallLogger(TAG);

    public static String transformSplitPathToSplitId(File file) {
        String name = file.getName();
        if (!name.endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        }
        return transformSplitPathToSplitId(name);
    }

    public static String transformSplitPathToSplitId(String path) {
        // An optional "_digits" suffix and ".apk" are stripped, then dashes become config markers
        // and master configs are dropped. For example, "base-en_12.apk" gives "config.en",
        // "feature_3.apk" gives "feature", and "feature-master.apk" gives "feature".
        return path.replaceFirst("(_\\d+)?\\.apk", "")
                .replace("base-", "config.")
                .replace("-", ".config.")
                .replace(".config.master", "")
                .replace("config.master", "");
    }

    public static String parseSplitModuleName(String splitId) {
        // Ids starting with "config." belong to the base app and have no module, so the result is
        // "".
        if (splitId.startsWith("config.")) return "";
        return splitId.split("\\.config\\.", 2)[0];
    }

    /**
     * For example, "config.en" gives "en", "feature.config.en" gives "en", and "feature" gives "".
     */
    public static String parseSplitConfigName(String splitId) {
        if (splitId.startsWith("config.")) {
            return splitId.split("config\\.", 2)[1];
        } else if (splitId.contains(".config.")){
            return splitId.split("\\.config\\.", 2)[1];
        }
        return "";
    }

    public static long getPackageVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(packageName, 0));
    }

    public static Bundle bundleErrorCode(int errorCode) {
        Bundle error = new Bundle();
        error.putInt("error_code", errorCode);
        return error;
    }

    /**
     * Returns null both when the package is not found and when it has no splits.
     */
    public static String[] getBuildInSplitModules(Context context, String packageName) {
        String[] buildInModules = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                buildInModules = packageInfo.splitNames;
            }
        } catch (PackageManager.NameNotFoundException e) {
            sLogger.w("App is not found in PackageManager");
        }
        return buildInModules;
    }
}
