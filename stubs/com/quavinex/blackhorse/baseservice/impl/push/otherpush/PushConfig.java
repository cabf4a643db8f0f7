// Written for the vendor push receivers (GeTui, Xiaomi; their package came without a file): the
// push ids they were last given, kept in the app's preferences under the receiver's key.
package com.quavinex.blackhorse.baseservice.impl.push.otherpush;

import android.content.Context;

public final class PushConfig {
    private static final String PREFS = "bh_push_config";

    private PushConfig() {
    }

    public static String loadConfig(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveConfig(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
