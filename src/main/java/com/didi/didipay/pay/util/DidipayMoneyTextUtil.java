/*
 * Builds SpannableStrings in which the text between the first '{' and the last '}' is resized and
 * the braces are removed. The marked part gets the caller's size when the text has any digit, and
 * the 30dp label size otherwise. translateAmount separately converts a yuan string to fen.
 */
package com.didi.didipay.pay.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DidipayMoneyTextUtil {

    /**
     * Sizes are in dp, because each AbsoluteSizeSpan is created with dip set to true.
     */
    private final static int ABSOLUTESIZESPAN_ESTIMATE_NUMBER_DP = 50;
    private final static int ABSOLUTESIZESPAN_ESTIMATE_LABEL_DP = 30;
    public final static int ABSOLUTESIZESPAN_ESTIMATE_NUMBER_DP2 = 36;


    public static SpannableString getMoneySS(CharSequence content) {
        return getMoneySS(content, ABSOLUTESIZESPAN_ESTIMATE_NUMBER_DP);
    }

    /**
     * Worked example: for "约{12.5}元" the '{' is at 1, and removing it gives "约12.5}元" with '}' at
     * 5, which becomes 4. The span [1,5) of "约12.5元" then covers "12.5".
     */
    public static SpannableString getMoneySS( CharSequence content,int spanSize) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString(content);
        }
        int intStartSpan = getStartBracksIndex((content.toString()));
        content = content.toString().replace("{", "");
        // Clamps the start when '{' was the last character, for example "abc{" gives 3, which is
        // clamped to 2 after removal.
        if (intStartSpan > (content.length( ) - 1 )) {
            intStartSpan = content.length()-1;
        }
        int endBI = getEndBracksIndex(content.toString());
        SpannableString ssFixedContent = new SpannableString(content.toString().replace("}", ""));
        // Steps back from the '}' position so that intEndSpan + 1, the exclusive span end, lands
        // on the removed brace.
        if (endBI > 0 ) {
            endBI = endBI -1;
        }
        int intEndSpan = endBI;

        content = new SpannableString(ssFixedContent);
        if (hasNumber(content.toString())) {
            ((SpannableString) content).setSpan(new AbsoluteSizeSpan(spanSize, true), intStartSpan, intEndSpan + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ((SpannableString) content).setSpan(new AbsoluteSizeSpan(ABSOLUTESIZESPAN_ESTIMATE_LABEL_DP, true), intStartSpan, intEndSpan + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return (SpannableString) content;
    }
    /**
     * Same as getMoneySS, except that a negative or inverted range returns the brace-free text
     * with no span.
     */
    public static SpannableString getMoneySS2( CharSequence content,int spanSize) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString(content);
        }
        int intStartSpan = getStartBracksIndex((content.toString()));
        content = content.toString().replace("{", "");
        if (intStartSpan > (content.length( ) - 1 )) {
            intStartSpan = content.length()-1;
        }
        int endBI = getEndBracksIndex(content.toString());
        SpannableString ssFixedContent = new SpannableString(content.toString().replace("}", ""));
        if (endBI > 0 ) {
            endBI = endBI -1;
        }
        int intEndSpan = endBI;

        content = new SpannableString(ssFixedContent);
        if(intStartSpan<0||intEndSpan<0|| intStartSpan > intEndSpan){
            return new SpannableString(ssFixedContent);
        }
        if (hasNumber(content.toString())) {
            ((SpannableString) content).setSpan(new AbsoluteSizeSpan(spanSize, true), intStartSpan, intEndSpan + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ((SpannableString) content).setSpan(new AbsoluteSizeSpan(ABSOLUTESIZESPAN_ESTIMATE_LABEL_DP, true), intStartSpan, intEndSpan + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return (SpannableString) content;
    }

    /**
     * Returns the index of the first '{' (char code 123), or 0 when there is none.
     */
    private static int getStartBracksIndex(String txt) {
        int intRtn = 0;
        int iLen = txt.length();
        for (int iCurIndex = 0; iCurIndex < iLen; iCurIndex++) {
            if (txt.charAt(iCurIndex) == 123) {
                intRtn = iCurIndex;
                break;
            }
        }
        return intRtn;
    }

    /**
     * Returns the index of the last '}' (char code 125), or length - 1 when there is none; index 0
     * is never checked.
     */
    private static int getEndBracksIndex(String txt) {
        int intRtn = txt.length() - 1;
        for (int iCurIndex = txt.length() - 1; iCurIndex > 0; iCurIndex -= 1) {
            if (txt.charAt(iCurIndex) == 125) {
                intRtn = iCurIndex;
                break;
            }
        }
        return intRtn;
    }

    private static int getStartNumberIndex(String txt) {
        int intRtn = 0;
        int iLen = txt.length();
        for (int iCurIndex = 0; iCurIndex < iLen; iCurIndex++) {
            char chr = txt.charAt(iCurIndex);
            if ((chr >= 0x30) && (chr <= 0x39)) {
                intRtn = iCurIndex;
                break;
            }
        }
        return intRtn;
    }

    /**
     * True when at least one ASCII digit appears anywhere in the text.
     */
    private static boolean hasNumber(String content) {
        String regExp = "[0-9]+?";

        Pattern ptn = Pattern.compile(regExp);

        Matcher match = ptn.matcher(content);

        if (match.find()) {
            return true;
        }
        return false;
    }

    // 将元单位进行转换
    public static String translateAmount(String amount) {
        // Null or empty input returns an empty string before any parsing.
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            amount = amount.replace("元", "");
            BigDecimal bigDecimal = new BigDecimal(amount);
            // Yuan to fen, rounded half up to two places, e.g. "12.5元" gives "1250.00";
            // non-numeric input returns "".
            bigDecimal = bigDecimal.multiply(new BigDecimal(100));
            // Half-up rounding shows on sub-fen input, for example "0.12345" becomes 12.345 and
            // then "12.35".
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
