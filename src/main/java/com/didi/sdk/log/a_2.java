package com.didi.sdk.log;

/**
 * Obfuscated twin of {@link Logger}: {@code b(msg)} writes a failure, as {@link Logger#e}.
 */
public final class a_2 {

    private a_2() {
    }

    public static void b(String msg) {
        Logger.e(msg);
    }
}
