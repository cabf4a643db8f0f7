/*
 * Initializes HummerSDK with the given config, falling back to the one-argument init when config
 * is null.
 */
package com.valrelin.hummer.util;

import android.content.Context;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.HummerConfig;

public class HummerInitializer {
    public static void init(Context context, HummerConfig config) {
        if (config == null) {
            HummerSDK.init(context);
        } else {
            HummerSDK.init(context, config);
        }
    }
}
