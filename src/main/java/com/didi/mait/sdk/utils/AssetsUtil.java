package com.didi.mait.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading the bundles that ship in the app's assets.
 */
public class AssetsUtil {

    /**
     * The assets folder as the asset manager names it: no leading or trailing "/".
     */
    public static String getAssetsDir(String assetsDir) {
        if (assetsDir == null) {
            return "";
        }
        String dir = assetsDir.trim();
        while (dir.startsWith("/")) {
            dir = dir.substring(1);
        }
        while (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        return dir;
    }

    /**
     * The text (UTF-8) of the asset, or null when there is none.
     */
    public static String readAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new String(FilesUtil.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("AssetsUtil", "readAssetsFile " + path + ": " + e);
            return null;
        }
    }

    /**
     * Copies the asset into the folder dstDir under its own name; false when it can't.
     */
    public static boolean copyAssetsFile(Context context, String path, String dstDir) {
        File dir = new File(dstDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File out = new File(dir, new File(path).getName());
        try (InputStream in = context.getAssets().open(path); OutputStream os = new FileOutputStream(out)) {
            FilesUtil.copy(in, os);
            return true;
        } catch (IOException e) {
            LogUtil.e("AssetsUtil", "copyAssetsFile " + path + ": " + e);
            return false;
        }
    }
}
