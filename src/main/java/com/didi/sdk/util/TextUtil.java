package com.didi.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text checks and URL encoding; {@code a} is isEmpty and {@code b} is encode under their
 * obfuscated names.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean a(CharSequence text) {
        return isEmpty(text);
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
            return text;
        }
    }

    public static String b(String text) {
        return encode(text);
    }
}
