package com.didi.mait.sdk.utils;

import android.content.Context;

import com.didichuxing.foundation.io.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the bundle installer.
 */
public class FilesUtil {

    /**
     * Deletes the file, or the folder with all it holds; a missing one is no error.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /**
     * The text of the file (UTF-8), or null when it can't be read.
     */
    public static String readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("FilesUtil", "readFile " + path + ": " + e);
            return null;
        }
    }

    /**
     * Writes the text (UTF-8) to the file, making its folder; false when it can't.
     */
    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e("FilesUtil", "writeFile " + path + ": " + e);
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtil.e("FilesUtil", "copyFile " + srcPath + ": " + e);
            return false;
        }
    }

    /**
     * The file name without its extension: "a.zip" gives "a".
     */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * The folder name in the app's cache folder, made when missing.
     */
    public static File getInternalCacheDirectory(Context context, String name) {
        return makeDir(new File(context.getCacheDir(), name));
    }

    /**
     * The folder name in the app's files folder, made when missing.
     */
    public static File getInternalFilesDirectory(Context context, String name) {
        return makeDir(new File(context.getFilesDir(), name));
    }

    static byte[] readAll(InputStream in) throws IOException {
        return Streams.readFully(in);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
