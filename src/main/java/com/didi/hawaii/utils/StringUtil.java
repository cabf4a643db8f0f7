/*
 * Null-tolerant string helpers: an emptiness test and UTF-8 URL query encoding.
 */
package com.didi.hawaii.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text encoded for a URL query, UTF-8; empty for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder turns spaces into '+' and other reserved characters into %XX of their
            // UTF-8 bytes, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
