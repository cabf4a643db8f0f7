// Replacement: the obfuscated name under which some callers use Hummer's entry point.
package com.didi.hummer;

import android.content.Context;

import com.didi.hummer.render.style.HummerLayout;

/**
 * Obfuscated twin of {@link HummerSDK}: a(context) and a(context, config) are init, a(layout,
 * namespace) createContext.
 */
public class a_2 extends HummerSDK {

    public static void a(Context context) {
        init(context);
    }

    public static void a(Context context, HummerConfig config) {
        init(context, config);
    }

    public static com.didi.hummer.context.HummerContext a(HummerLayout layout, String namespace) {
        return createContext(layout, namespace);
    }
}
