package com.didichuxing.upgrade.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free-space check of the upgrade SDK.
 */
public final class Utils {

    private Utils() {
    }

    /** Whether the storage that downloads go to has at least size bytes free. */
    public static boolean checkFreeSpace(long size) {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() >= size;
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace() >= size;
        }
    }
}
