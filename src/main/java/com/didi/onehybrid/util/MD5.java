package com.didi.onehybrid.util;

/**
 * MD5 of text as 32 lower-case hex digits; see {@link MD5Util}.
 */
public final class MD5 {

    private MD5() {
    }

    public static String toMD5(String text) {
        return MD5Util.md5(text);
    }
}
