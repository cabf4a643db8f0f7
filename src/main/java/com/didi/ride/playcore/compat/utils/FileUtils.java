/*
 * Static helpers for streaming one stream or file into another, deleting a file with a logged
 * outcome, and closing arbitrary resources without propagating their errors. The class cannot be
 * instantiated, and only deleteFileSafely writes to the shared logger.
 */
package com.didi.ride.playcore.compat.utils;

import com.didi.ride.playcore.compat.internal.SplitInstallLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * Provides valuable utils for file
 */
public final class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();
    private static final SplitInstallLogger sLogger = new SplitInstallLogger(TAG);

    private FileUtils() {}

    /**
     * Copies in 8 KB chunks and returns the total number of bytes written. For example, a
     * 20,000-byte source can be read as 8192, 8192 and 3616 bytes, and the method returns 20000.
     * Both streams are closed after a successful copy, so callers must not reuse them.
     */
    public static long copy(InputStream in, OutputStream out)
            throws IOException {
        long totalLength = 0L;
        byte[] buff = new byte[8 * 1024];
        int len;
        while ((len = in.read(buff)) > 0) {
            totalLength += len;
            out.write(buff, 0, len);
        }
        in.close();
        out.close();
        return totalLength;
    }

    /**
     * Opens both files and delegates, so the stream copy closes them. FileOutputStream truncates
     * an existing destination before writing.
     */
    public static long copy(File src, File dest)
            throws IOException {
        return copy(new FileInputStream(src), new FileOutputStream(dest));
    }

    /**
     * A file that does not exist counts as deleted and returns true without logging anything.
     */
    public static boolean deleteFileSafely(File file) {
        if (!file.exists()) {
            return true;
        }

        boolean deleteResult = file.delete();
        sLogger.i("%s to delete file: " + file.getAbsolutePath(), deleteResult ? "Succeed" : "Failed");
        return deleteResult;
    }

    /**
     * Closes an object instance safely.
     *
     * @param obj an object instance
     */
    public static void closeQuietly(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Closeable) {
            // JDK5
            try {
                ((Closeable) obj).close();
            } catch (Throwable e) {
                // Ignore it.
            }
        } else if (obj instanceof AutoCloseable) {
            // JDK7
            try {
                ((AutoCloseable) obj).close();
            } catch (Throwable e) {
                // Ignore it.
            }
        } else if (obj instanceof ZipFile) {
            try {
                ((ZipFile) obj).close();
            } catch (Throwable e) {
                // Ignore it.
            }
        } else {
            // An object that is not closeable is rejected with an exception. Errors are swallowed
            // only when closing fails, not when the argument has the wrong type.
            throw new IllegalArgumentException("obj: " + obj + " cannot be closed.");
        }
    }
}
