/*
 * Measures disk usage. sizeOf sums a directory tree recursively or returns one file's length, and
 * two helpers test whether a File exists as a directory or as a regular file.
 */
package com.didi.hummerx.util.file;

import java.io.File;

public final class FileSizes {
    public static boolean isExistingDir(File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }


    public static boolean isExistingFile(File filePath) {
        return filePath != null && filePath.exists() && filePath.isFile();
    }

    /**
     * Returns 0 for null. A path that does not exist is not a directory, so it goes to fileSize
     * and returns -1.
     */
    public static long sizeOf(File path) {
        long size = 0L;
        if (path == null) {
            return size;
        } else {
            return path.isDirectory() ? dirSize(path) : fileSize(path);
        }
    }

    private static long dirSize(File path) {
        if (!isExistingDir(path)) {
            return 0L;
        } else {
            // listFiles returns null on an I/O error or when permission is denied; that case
            // counts as 0, like an empty directory.
            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                long totalSize = 0L;
                File[] entries = files;
                int count = files.length;

                for (int index = 0; index < count; ++index) {
                    File file = entries[index];
                    // Children are measured with file.length() directly, so a child that vanished
                    // between listing and measuring adds 0 instead of fileSize's -1.
                    totalSize += file.isDirectory() ? dirSize(file) : file.length();
                }

                return totalSize;
            } else {
                return 0L;
            }
        }
    }

    private static long fileSize(File file) {
        if (!isExistingFile(file)) {
            return -1L;
        } else {
            return file.length();
        }
    }

}
