package com.didichuxing.dfbasesdk.utils;

/**
 * Numbers from text that may be missing or malformed: surrounding blanks are ignored, and text that
 * is no number gives 0.
 */
public final class StrToNumUtils {

    private StrToNumUtils() {
    }

    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
