package com.didi.dimina.container.util;

/**
 * Text helpers of the container.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
