// Replacement for Hummer's screen-unit helper (obfuscated name; its package came without files):
// a script's plain numbers are dp.
package com.didi.hummer.render.a;

import android.content.Context;

public class a {

    /**
     * dp in whole screen pixels of context's display.
     */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
