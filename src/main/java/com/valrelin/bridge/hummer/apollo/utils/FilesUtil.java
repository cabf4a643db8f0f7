/*
 * Reads and writes whole files as UTF-8 text or bytes, reads app assets, deletes files or folder
 * trees and makes cache folders. Both reads go through one loop that gathers the whole stream. I/O
 * exceptions are caught and turned into a null or false return.
 */
package com.valrelin.bridge.hummer.apollo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the page bundles: read and write text or bytes, read assets, delete trees, and the
 * app's cache folders. Failures give null (reads) or false (writes) rather than exceptions.
 */
public class FilesUtil {

    public static String readFile(String path) {
        if (path == null) {
            return null;
        }
        // A missing or unreadable file throws here and yields null, while an empty file yields "".
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, String text) {
        // Null text returns false without touching the disk.
        return text != null && writeFile(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeFile(String path, byte[] bytes) {
        if (path == null || bytes == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are made first, so that a write into a new cache subfolder can
        // open its file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is truncated and replaced, not appended to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children are removed first, depth first, because a folder can only be removed once it is
        // empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // A path that does not exist also counts as deleted, so the result is true.
        return !file.exists() || file.delete();
    }

    /** The app's cache folder, or the named folder in it (made when missing). */
    public static File getInternalCacheDirectory(Context context, String type) {
        File dir = context.getCacheDir();
        // A null or empty type gives the cache folder itself.
        if (type != null && !type.isEmpty()) {
            dir = new File(dir, type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Copies 8 KB at a time until read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
