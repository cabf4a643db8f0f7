package com.didi.sdk.util;

import android.content.Context;

/**
 * The preferences of {@link SPUtils} under the name other callers use: the same file and keys.
 */
public class PreferenceUtil {

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, key, defaultObject);
    }
}
