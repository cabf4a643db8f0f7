// Replacement: the name under which most callers use Hummer's entry point.
package com.didi.hummer;

/**
 * Twin of {@link HummerSDK}; init(context, config) is also a(context, config).
 */
public class Hummer extends HummerSDK {

    public static void a(android.content.Context context, HummerConfig config) {
        init(context, config);
    }
}
