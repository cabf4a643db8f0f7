// Replacement for the log helper of the script-bundle helper: verbose lines under the caller's tag.
package com.didi.hummerx.bundle.utils;

import android.util.Log;

public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
