/*
 * Treats null as empty and as blank, and never as numeric; urlEncode turns null into "" rather
 * than failing.
 */
package com.didi.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isWhitespace is false for the non-breaking space, so a text made only of
            // those is not blank.
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Non-empty and only decimal digits.
     */
    public static boolean isNumeric(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only digits pass, so "-5" and "1.5" give false, while digits of other scripts give
            // true.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+", not "%20", so "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
