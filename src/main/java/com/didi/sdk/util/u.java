package com.didi.sdk.util;

/**
 * The obfuscated twin of {@link TextUtil}: {@code a(text)} is {@link TextUtil#isEmpty}.
 */
public final class u {

    private u() {
    }

    public static boolean a(CharSequence text) {
        return TextUtil.isEmpty(text);
    }
}
