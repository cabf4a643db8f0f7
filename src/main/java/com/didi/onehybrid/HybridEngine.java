package com.didi.onehybrid;

import android.content.Context;

/**
 * The name under which older callers start the hybrid engine, {@link FusionEngine}.
 */
public class HybridEngine {

    private HybridEngine() {
    }

    public static void init(Context context) {
        FusionEngine.init(context);
    }
}
