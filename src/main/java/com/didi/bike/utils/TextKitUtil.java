package com.didi.bike.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small text checks for view texts.
 */
public class TextKitUtil {
    private static final Pattern MONEY = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * Empty, or nothing but blanks, or the text "null".
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0
                || "null".equalsIgnoreCase(text.toString().trim());
    }

    /**
     * The first amount in the text, e.g. "2.5" in "共2.5元"; "" when there is none.
     */
    public static String getFirstMoneyFromText(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = MONEY.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
