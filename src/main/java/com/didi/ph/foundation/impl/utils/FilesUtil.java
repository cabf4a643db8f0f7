package com.didi.ph.foundation.impl.utils;

import java.io.File;

/**
 * File helpers of the foundation library.
 */
public class FilesUtil {

    private FilesUtil() {
    }

    /** Deletes the file, or the directory with all it holds; false when something stayed. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteFile(child);
            }
        }
        return file.delete() && deleted;
    }

    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }
}
