/*
 * Small helpers for copying streams and deleting files.
 */
package com.didi.ride.playcore.compat.util;

import com.didi.ride.playcore.compat.internal.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils2 {
    private static final String TAG = "a";
    private static final Logger LOGGER = new Logger(FileUtils2.class.getSimpleName());

    private FileUtils2() {}

    /**
     * Copies in 8 KiB chunks and closes both streams once the input is exhausted. For example,
     * 10000 bytes arrive as 8192 plus 1808, and the method returns 10000.
     */
    public static long copy(InputStream from, OutputStream to) throws IOException {
        long size = 0L;
        byte[] buf = new byte[8192];

        while (true) {
            int r = from.read(buf);
            if (r <= 0) {
                from.close();
                to.close();
                return size;
            }

            size += (long) r;
            to.write(buf, 0, r);
        }
    }

    /**
     * A missing file counts as deleted and returns true. Otherwise it returns the result of delete
     * and logs Succeed or Failed.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        } else {
            boolean result = file.delete();
            LOGGER.log("%s to delete file: " + file.getAbsolutePath(), new Object[]{result ? "Succeed" : "Failed"});
            return result;
        }
    }
}
