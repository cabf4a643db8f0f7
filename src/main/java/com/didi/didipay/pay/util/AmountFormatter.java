/*
 * Turns a brace-marked string into a SpannableString whose marked segment gets an AbsoluteSizeSpan
 * in dip, with the braces removed from the text. The given size is used when the text contains any
 * digit; otherwise a fixed 30 is used. applyMarkedSize applies size 50. The checked variant
 * returns unstyled text when the computed range is invalid. formatAmount strips "元" and rounds
 * half-up to two decimals.
 */
package com.didi.didipay.pay.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额处理
 */
public class AmountFormatter {

    public static SpannableString applyMarkedSize(CharSequence src) {
        return applyMarkedSizeWithColor(src, 50);
    }

    /**
     * Indices shift as the braces are removed. For "¥{12.50}元", the '{' is found at index 1,
     * leaving "¥12.50}元" with '}' at 6. After the '}' is removed, end becomes 5, so the span [1,
     * 6) covers "12.50". When there is no '{', the styling starts at index 0.
     */
    public static SpannableString applyMarkedSizeWithColor(CharSequence src, int size) {

        if (TextUtils.isEmpty(src)) return new SpannableString(src);


        final int start_flag = findOpenBrace(src.toString());
        CharSequence tempValue = src.toString().replace("{", "");
        // Clamps start when '{' was the last character: for "ab{", start_flag 2 becomes 1 on the
        // two-character "ab".
        int start = start_flag > tempValue.length() - 1 ? tempValue.length() - 1 : start_flag;
        final int end_flag = findCloseBrace(tempValue.toString());
        tempValue = tempValue.toString().replace("}", "");
        int end = end_flag > 0 ? end_flag -1 : end_flag;
        SpannableString spannableString = new SpannableString(tempValue);
        SpannableString spannableString1 = new SpannableString(spannableString);

        if (containsDigit(spannableString1.toString())) {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
            spannableString1.setSpan(absoluteSizeSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
            spannableString1.setSpan(absoluteSizeSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString1;
    }

    public static SpannableString applyMarkedSizeChecked(CharSequence src, int size) {

        if (TextUtils.isEmpty(src)) return new SpannableString(src);

        final int start_flag = findOpenBrace(src.toString());
        CharSequence tempValue = src.toString().replace("{", "");
        int start = start_flag > tempValue.length() - 1 ? tempValue.length() - 1 : start_flag;
        final int end_flag = findCloseBrace(tempValue.toString());
        tempValue = tempValue.toString().replace("}", "");
        int end = end_flag > 0 ? end_flag -1 : end_flag;
        SpannableString spannableString = new SpannableString(tempValue);
        SpannableString spannableString1 = new SpannableString(spannableString);

        // For input "{", the brace-free text is empty, start is clamped to -1 and end is -1, so an
        // empty unstyled string is returned instead of calling setSpan.
        if (start < 0 || end < 0) {
            return new SpannableString(tempValue);
        }
        if (start > end) {
            return new SpannableString(tempValue);
        }

        if (containsDigit(spannableString1.toString())) {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
            spannableString1.setSpan(absoluteSizeSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
            spannableString1.setSpan(absoluteSizeSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString1;
    }

    private static int findOpenBrace(String data) {
        int result = 0;
        for (int i = 0,len = data.length(); i < len; i++) {
            if (data.charAt(i) == '{') {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Falls back to the last index when no '}' is found; the loop stops before index 0, so that
     * position is never examined.
     */
    private static int findCloseBrace(String data) {
        int result = data.length() - 1;
        for (int i = data.length() - 1; i > 0; i--) {
            if (data.charAt(i) == '}') {
                result = i;
                break;
            }
        }
        return result;
    }

    private static boolean containsDigit(String data) {
        Pattern pattern = Pattern.compile("[0-9]+?");
        Matcher matcher = pattern.matcher(data);
        return matcher.find();
    }

    /**
     * Returns "" for empty or unparsable input, since the parse exception is caught. For example,
     * "12.345元" gives "12.35" and "12" gives "12.00".
     */
    public static String formatAmount(String amount) {
        String total = "";
        if (TextUtils.isEmpty(amount)) return total;
        try {

            amount = amount.replace("元", "");
            BigDecimal amountBigDecimal = new BigDecimal(amount);
            amountBigDecimal.multiply(new BigDecimal(100));
            total = amountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

}
