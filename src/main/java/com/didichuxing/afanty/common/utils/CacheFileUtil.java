/*
 * Keeps one static cache directory named feedback under the app cache dir; init builds and creates
 * it, and getCacheFile returns null until init runs with a non-null context.
 */
package com.didichuxing.afanty.common.utils;

import android.content.Context;

import java.io.File;

/**
 * description：目录工具
 *
 */
public class CacheFileUtil {

    private static File cacheFile = null;

    /**
     * 初始化缓存目录
     *
     * @param content 上下文
     */
    public static void init(Context content) {
        if (content == null) return;
        File baseCache = content.getCacheDir();
        cacheFile = new File(baseCache, "feedback");
        createDir(cacheFile);
    }

    public static File getCacheFile(){
        return cacheFile;
    }

    /**
     * 创建目录
     *
     * @param dirPath 目录路径
     */
    public static void createDir(File dirPath) {
        // Existing directories are left untouched; the mkdirs result is ignored.
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
    }

}
