/*
 * Closes a stream without letting the close fail the caller: null is skipped and an IOException is
 * dropped.
 */
package com.didichuxing.dfbasesdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
