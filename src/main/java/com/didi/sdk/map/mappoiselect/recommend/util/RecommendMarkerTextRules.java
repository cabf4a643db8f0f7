package com.didi.sdk.map.mappoiselect.recommend.util;

/**
 * How the name of a recommended departure is laid out in its bubble: at most two lines of
 * {@link #LINE_LENGTH} characters, the rest cut with an ellipsis.
 */
public final class RecommendMarkerTextRules {

    /** Characters on one line of the bubble (its 94dp width). */
    public static final int LINE_LENGTH = 7;
    /** A name up to this long is still shown on one line, at its natural width. */
    private static final int ONE_LINE_STRETCH = LINE_LENGTH + 2;

    private RecommendMarkerTextRules() {
    }

    /**
     * The name as the bubble shows it: null for no name; {name} for one line; {text, "y"} when it
     * is shown on one line at its natural width; {text, "n"} for two lines.
     */
    public static String[] breakLine(String name) {
        if (name == null) {
            return null;
        }
        String text = name.trim();
        if (text.length() <= LINE_LENGTH) {
            return new String[]{text};
        }
        if (text.length() <= ONE_LINE_STRETCH) {
            return new String[]{text, "y"};
        }
        return new String[]{twoLines(text), "n"};
    }

    /** The name in lines of {@link #LINE_LENGTH}, at most two; state[0] gets the line count. */
    public static String rule(String name, int[] state) {
        String text = name == null ? "" : name.trim();
        String result = text.length() <= LINE_LENGTH ? text : twoLines(text);
        if (state != null && state.length > 0) {
            state[0] = text.isEmpty() ? 0 : (text.length() <= LINE_LENGTH ? 1 : 2);
        }
        return result;
    }

    private static String twoLines(String text) {
        String first = text.substring(0, LINE_LENGTH);
        String rest = text.substring(LINE_LENGTH);
        if (rest.length() > LINE_LENGTH) {
            rest = rest.substring(0, LINE_LENGTH - 1) + "\u2026";
        }
        return first + "\n" + rest;
    }
}
