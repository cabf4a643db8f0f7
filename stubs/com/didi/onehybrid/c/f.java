// Replacement: the obfuscated name (its package came without files) under which some callers use
// onehybrid's Util.
package com.didi.onehybrid.c;

import android.content.Context;

import com.didi.onehybrid.util.Util;

/**
 * Obfuscated twin of {@link Util}: b is isApkDebug.
 */
public final class f {

    private f() {
    }

    public static boolean b(Context context) {
        return Util.isApkDebug(context);
    }
}
