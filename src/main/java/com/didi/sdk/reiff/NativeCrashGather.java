/*
 * Manages a folder of crash dump files. init stores a static Context, and the private directory
 * lookup resolves an "alpha_nc" folder under the external cache dir, or uses the internal cache
 * dir instead. getDmpFile returns the newest file in that folder whose name ends in "dmp", and
 * delNativeFiles empties the folder. init must run before either of those, because the lookup
 * reads the stored Context. A static flag is set in the static initializer and cleared by start.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class NativeCrashGather {

    private static final String TAG = "NativeCrashGather";

    /**
     * Set only by init and read only by getNativeCrashDmpCacheDir, which dereferences it without a
     * null check.
     */
    private static Context mContext;

    /**
     * Resolved on first use and then reused for the life of the process, even if external storage
     * later becomes available or goes away.
     */
    private static File mNativeCrashDmpCacheDir;

    private static boolean sInitOmgNativeCrashCapture = false;

    static {
        try {
            sInitOmgNativeCrashCapture = true;
            Log.i(TAG, "load omg crash lib success!");
        } catch (Throwable t) {
            sInitOmgNativeCrashCapture = false;
            Log.i(TAG, "load omg crash lib fail:" + t.toString());
            t.printStackTrace();
        }
    }

    public static void init(Context context) {
        mContext = context;
    }

    public static void start() {
        // Clears the flag only while it is set, so a second call to start changes nothing.
        if (sInitOmgNativeCrashCapture) {
            sInitOmgNativeCrashCapture = false;
        }
    }

    public static void stop() {
        try {
            NativeCrashGather.nativeCrashUnInit("", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getNativeCrashTimestamp() {
        return 0;
    }

    public static File getDmpFile() {
        File dmpFile = null;
        try {
            File nativeCrashDir = getNativeCrashDmpCacheDir();
            if (nativeCrashDir == null || !nativeCrashDir.exists()) {
                return null;
            }
            // If listFiles returns null, the resulting exception is caught below and null is
            // returned.
            for (File file : nativeCrashDir.listFiles()) {
                // Matches by suffix alone. Because the comparison below is strict, when two files
                // have equal lastModified times the one listed first is kept.
                if (file.getName().endsWith("dmp")) {
                    if (dmpFile == null) {
                        dmpFile = file;
                    } else if (dmpFile.lastModified() < file.lastModified()) {
                        dmpFile = file;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dmpFile;
    }

    public static void delNativeFiles() {
        try {
            File nativeCrashDir = getNativeCrashDmpCacheDir();
            if (nativeCrashDir == null || !nativeCrashDir.exists()) {
                return;
            }
            // Every entry is removed, whatever its suffix. The results of delete are ignored, and
            // a non-empty subdirectory stays, because File.delete fails on it.
            for (File file : nativeCrashDir.listFiles()) {
                Log.i(TAG, "delNativeFiles: " + file.getName());
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File getNativeCrashDmpCacheDir() {
        if (mNativeCrashDmpCacheDir == null) {
            File dir = null;
            try {
                // This call can return null when external storage is unavailable. A failed mkdir
                // is not checked, so the cached path may not exist; callers handle that through
                // exists().
                dir = mContext.getExternalCacheDir();
                if (dir != null) {
                    dir = new File(dir, "alpha_nc");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                }
            } catch (Throwable ignore) {
            }
            // Fall back to the internal cache dir when external storage is unavailable
            if (dir == null) {
                mNativeCrashDmpCacheDir = mContext.getCacheDir();
            } else {
                mNativeCrashDmpCacheDir = dir;
            }
        }
        return mNativeCrashDmpCacheDir;
    }

    private static int nativeCrashInit(String dumpLogPath, int flag) {
        return 0;
    }

    private static int nativeCrashUnInit(String dumpLogPath, int flag) {
        return 0;
    }

}
