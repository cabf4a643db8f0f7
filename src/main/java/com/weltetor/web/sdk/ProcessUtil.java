package com.weltetor.web.sdk;

import android.content.Context;

import com.weltetor.web.core.ProcessUtils;

/**
 * The process helpers of the browser core under the name its SDK callers use.
 */
public class ProcessUtil extends ProcessUtils {

    /**
     * The name of the process this code runs in, or null when it cannot be found.
     */
    public static String getCurrentProcessName(Context context) {
        return getProcessName(context);
    }
}
