package com.didi.aoe.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the on-device models: the models' root under the app's files ("aoe"), one folder per
 * model and version ("modelDir_version") holding the model files and its model.config, and a
 * temporary folder under the cache.
 */
public class FileUtil {

    private static final String ROOT_DIR = "aoe";

    private static final String CONFIG_FILE_NAME = "model.config";

    /** The models' root folder (made if missing). */
    public static String prepareRootPath(Context context) {
        File root = new File(context.getFilesDir(), ROOT_DIR);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /** A model's folder under the root (made if missing). */
    public static String prepareFilesDirPath(Context context, String dirName) {
        File dir = new File(prepareRootPath(context), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** A model's folder under the root, as a path (not made). */
    public static String getDirPath(Context context, String dirName) {
        return prepareRootPath(context) + File.separator + dirName;
    }

    /** The model.config of a model's folder. */
    public static String prepareConfigPath(Context context, String dirName) {
        return getDirPath(context, dirName) + File.separator + CONFIG_FILE_NAME;
    }

    /** A scratch folder under the cache (made if missing). */
    public static String prepareTempFilesDirPath(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), ROOT_DIR + File.separator + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The stream's text (UTF-8); the stream is closed. */
    public static String readString(InputStream in) throws IOException {
        return new String(read(in), StandardCharsets.UTF_8);
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readString(String path) {
        try {
            return readString(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /** Deletes the folder (or file) named name under root. */
    public static void deleteDirs(String root, String name) {
        if (root == null || name == null) {
            return;
        }
        deleteRecursive(new File(root, name));
    }

    /** Deletes every folder under root of the model modelDir ("modelDir..."), keeping keepName. */
    public static void deleteDirsExcept(String root, String modelDir, String keepName) {
        File[] files = root == null ? null : new File(root).listFiles();
        if (files == null || modelDir == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory() && f.getName().startsWith(modelDir) && !f.getName().equals(keepName)) {
                deleteRecursive(f);
            }
        }
    }

    /** Deletes every downloaded folder of the model modelDir (the built-in one is in the assets). */
    public static void cleanDownloadsModels(Context context, String modelDir) {
        deleteDirsExcept(prepareRootPath(context), modelDir, null);
    }
}
