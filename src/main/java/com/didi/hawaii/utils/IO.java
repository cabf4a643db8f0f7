package com.didi.hawaii.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and file helpers of the map engine's resources.
 */
public final class IO {

    private static final int BUFFER_SIZE = 8 * 1024;

    private IO() {
    }

    /** Copies the whole input to the output. */
    public static void a(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /** Closes quietly; null is allowed. */
    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing more can be done with a stream that fails to close.
        }
    }

    /** The file at the path for reading; null when it is not there. */
    public static InputStream getInputStream(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** Makes the folder (and its parents) when it is not there; true when it exists after. */
    public static boolean ensureDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFileOrFolder(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }
}
