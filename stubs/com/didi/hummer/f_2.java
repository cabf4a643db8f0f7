// Replacement: the obfuscated name under which some callers use HummerSDK's application context.
package com.didi.hummer;

import android.content.Context;

/**
 * Obfuscated twin of {@link HummerSDK}: a_4 is appContext, set by HummerSDK.init.
 */
public class f_2 extends HummerSDK {

    public static Context a_4;
}
