/*
 * Stream copying, recursive deletion and existence checks for the plugin loader. copyFile takes
 * ownership of both streams and closes them through closeQuietly, which logs close failures
 * through SplitLog instead of throwing them.
 */
package com.weltetor.web.plugin;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the plugin loader.
 */
public class FileUtil {

    /**
     * Copies in to out and closes both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // The finally block closes both streams even when read or write throws, so callers must
        // not use either stream after this call.
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Deletes the file, or the folder with all it holds; false when something stays.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Children are deleted first because File.delete fails on a folder that still holds
        // entries. A child that stays makes the final delete, and so the result, false.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFileSafely(child);
            }
        }
        return file.delete();
    }

    /**
     * A null path counts as absent.
     */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            SplitLog.w("FileUtil", "close failed: %s", e);
        }
    }
}
