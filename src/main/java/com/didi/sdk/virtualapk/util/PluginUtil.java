/*
 * Static utility with one method taking a context and package name; that method performs no work.
 */
package com.didi.sdk.virtualapk.util;

import android.content.Context;

public class PluginUtil {
    public static void hookActivityResources(Context context, String packageName) {
    }
}
