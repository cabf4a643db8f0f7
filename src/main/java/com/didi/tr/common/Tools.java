package com.didi.tr.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text helpers of the request validator.
 */
public final class Tools {

    private Tools() {
    }

    /**
     * "a=1&b=2" as {a: "1", b: "2"}; values stay encoded as they were, a key without "=" maps to "".
     */
    public static Map<String, Object> buildMapFromParameter(String parameters) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (parameters == null) {
            return map;
        }
        for (String pair : parameters.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * True when the text is not readable: it holds replacement characters, or more than a tenth of
     * its characters are control characters other than white space.
     */
    public static boolean isMessyCode(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int control = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD') {
                return true;
            }
            if (Character.isISOControl(c) && !Character.isWhitespace(c)) {
                control++;
            }
        }
        return control * 10 > text.length();
    }
}
