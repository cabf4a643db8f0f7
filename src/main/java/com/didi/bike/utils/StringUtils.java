/*
 * Null-or-blank checks that also treat the text "null" as blank, plus extraction of the first
 * unsigned number in a string.
 */
package com.didi.bike.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 判断是否为空
     * null 或者 空字符串 或者 “null”即为空
     */
    public static boolean isBlank(String string) {

        if (string == null)
            return true;

        // Trimming first makes whitespace-only text and " null " count as blank. The "null" test
        // is case-sensitive, so "NULL" is not blank.
        string = string.trim();
        if (string.length() == 0 || string.equals("null"))
            return true;

        return false;
    }

    public static boolean isBlank(CharSequence charSequence) {
        if (charSequence == null) {
            return true;
        }
        return isBlank(charSequence.toString());
    }

    /**
     * 提取出第一个非负数，没有则返回"0"
     */
    public static String extractNumber(String string) {
        if (isBlank(string)) {
            return "0";
        }
        // The alternatives are tried in order at the leftmost match. "约12.5元" gives "12.5", "-3"
        // gives "3", and "05" gives "05". "3." gives "3." because the fraction digits may be
        // empty.
        Pattern pattern = Pattern.compile("([1-9]\\d*\\.\\d*|0\\.\\d*|[0-9]+)");
        Matcher matcher = pattern.matcher(string);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "0";
    }
}
