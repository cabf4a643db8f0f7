// Replacement for Hummer's style-value checks (obfuscated name): which unit a script's string
// value is written in.
package com.didi.hummer.render.a;

public class d {

    private static final String PX = "px";

    /**
     * Whether value is a plain number ("12", "-3.5"), which means dp.
     */
    public static boolean a(String value) {
        if (value == null) {
            return false;
        }
        return isNumber(value.trim());
    }

    /**
     * Whether value is a number of px ("12px").
     */
    public static boolean b(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        return trimmed.endsWith(PX) && isNumber(trimmed.substring(0, trimmed.length() - PX.length()));
    }

    private static boolean isNumber(String text) {
        if (text.isEmpty()) {
            return false;
        }
        try {
            Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return false;
        }
        // parseFloat also takes "NaN", "Infinity" and a trailing f or d, which are no style values
        char last = text.charAt(text.length() - 1);
        return Character.isDigit(last) || last == '.';
    }
}
