package com.didichuxing.download.engine;

import android.content.Context;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.util.NetworkUtil;

import java.io.Closeable;
import java.util.Locale;

/**
 * Helpers of the download engine: sizes for the log; closing streams and the network check hand on to
 * the foundation's Streams and NetworkUtil.
 */
public final class Utils {

    private Utils() {
    }

    /** A byte count as B, KB, MB or GB with two decimals, e.g. 1536 -> "1.50KB". */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static void close(Closeable closeable) {
        Streams.closeQuietly(closeable);
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtil.isNetworkAvailable(context.getApplicationContext());
    }
}
