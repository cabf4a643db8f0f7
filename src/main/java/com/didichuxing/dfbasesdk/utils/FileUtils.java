package com.didichuxing.dfbasesdk.utils;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes a file or a directory with everything in it; true when nothing is left.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }
}
