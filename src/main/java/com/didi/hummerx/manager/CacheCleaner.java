/*
 * Deletes the app's storage areas on the device: the internal cache, files, databases and shared
 * preferences directories, the external cache and files directories, and any extra paths given.
 * Each method hands one location to FilesUtil.deleteFile, and clearAll runs them all in a fixed
 * order.
 */
package com.didi.hummerx.manager;

import android.content.Context;

import com.didi.ph.foundation.impl.utils.FilesUtil;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.io.File;

public class CacheCleaner {


    /**
     * 删除/data/data/包名/cache 下的内容
     */
    public static void clearCache(Context context) {
        FilesUtil.deleteFile(context.getCacheDir());
    }

    /**
     * 删除/data/data/包名/files 下的内容
     */
    public static void clearFiles(Context context) {
        FilesUtil.deleteFile(context.getFilesDir());
    }

    /**
     * 删除/data/data/包名/shared_prefs 下的内容
     */
    public static void clearSharedPrefs(Context context) {
        // The shared_prefs and databases paths are built by hand under /data/data from the package
        // name, rather than being asked of the Context.
        FilesUtil.deleteFile(new File("/data/data/" + AppInfoUtil.getPackageName(context) + "/shared_prefs"));
    }

    /**
     * 删除/data/data/包名/databases 下的内容
     */
    public static void clearDatabases(Context context) {
        FilesUtil.deleteFile(new File("/data/data/" + AppInfoUtil.getPackageName(context) + "/databases"));
    }

    /**
     * 删除/storage/emulated/0/Android/data/your.app.package/cache下的内容
     */
    public static void clearExternalCache(Context context) {
        // getExternalCacheDir and getExternalFilesDir return null when external storage is not
        // available, so deleteFile can receive null here and in clearExternalFiles.
        FilesUtil.deleteFile(context.getExternalCacheDir());
    }

    /**
     * 删除/storage/emulated/0/Android/data/your.app.package/files下的内容
     */
    public static void clearExternalFiles(Context context) {
        FilesUtil.deleteFile(context.getExternalFilesDir(null));
    }

    public static void deletePath(String path) {
        FilesUtil.deleteFile(path);
    }

    public static void clearAll(Context context, String... paths) {
        clearCache(context);
        clearFiles(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearExternalCache(context);
        clearExternalFiles(context);
        // With no extra paths the varargs array is empty, so the loop does nothing.
        for (String path : paths) {
            deletePath(path);
        }
    }
}
