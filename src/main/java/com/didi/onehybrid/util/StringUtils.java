package com.didi.onehybrid.util;

/**
 * Text checks of the web container.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
