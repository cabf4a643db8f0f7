package com.didi.onehybrid.util;

import android.content.Context;

import java.io.File;

/**
 * Sizes and cache room of the device.
 */
public final class DensityUtil {

    /**
     * Heaps of this size or less count as a low-memory device.
     */
    private static final long LOW_MEMORY_HEAP = 128L * 1024 * 1024;

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLowMemory() {
        return Runtime.getRuntime().maxMemory() <= LOW_MEMORY_HEAP;
    }

    /**
     * The named folder in the app's cache folder, made when missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
