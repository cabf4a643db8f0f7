/*
 * Null-safe text helpers: isEmpty treats null like zero length, and encode gives form-urlencoded
 * text, so a space becomes a plus sign.
 */
package com.didi.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text checks and URL encoding.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * UTF-8 URL encoding; null becomes "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported unsupported, the text comes back unencoded.
            return text;
        }
    }
}
