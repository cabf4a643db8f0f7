package com.didi.sdk.util;

/**
 * The obfuscated twin of {@link SidConverter}: {@code b(bid)} is
 * {@link SidConverter#bizIdToAcckey(int)}.
 */
public final class r {

    private r() {
    }

    public static String b(int bid) {
        return SidConverter.bizIdToAcckey(bid);
    }
}
