package com.didi.onehybrid;

import android.content.Context;

/**
 * The obfuscated name under which some callers start the hybrid engine, {@link FusionEngine}.
 */
public class e {

    private e() {
    }

    public static void a(Context context) {
        FusionEngine.init(context);
    }
}
