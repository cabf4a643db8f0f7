/*
 * Holds the application context, set once by init, and builds a path under the app's external
 * files directory named hawaii; before init, getSDRootPath returns an empty string.
 */
package com.didi.hawaii.utils;

import android.content.Context;

public class StorageUtils {
    public static Context mContext;

    public static synchronized String getSDRootPath() {
        if (mContext == null) {
            return "";
        }
        return mContext.getExternalFilesDir("hawaii").getAbsolutePath();
    }

    private static boolean isInited = false;

    public static void init(Context context) {
        if (!isInited) {
            mContext = context.getApplicationContext();
            isInited = true;
        }
    }
}
