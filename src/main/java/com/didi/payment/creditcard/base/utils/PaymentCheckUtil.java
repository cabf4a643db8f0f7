/*
 * Static checks for bank card input: a length check that ignores spaces, a Luhn checksum over the
 * card digits, and an expiry check that accepts MMYY or MM/YY and requires a valid month not
 * earlier than the current one.
 */
package com.didi.payment.creditcard.base.utils;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;

import java.util.Calendar;

/**
 * 银行卡基础的校验
 */
public class PaymentCheckUtil {

    /**
     * Only these exact two-digit strings count as months, so "1" or "13" is rejected.
     */
    private static final String[] MONTHS = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    /**
     * 检查字符串去掉空格后的长度
     */
    public static boolean checkLength(String text, int minLength, int maxLength) {
        if (TextUtil.isEmpty(text)) {
            return false;
        }

        text = PaymentTextUtil.replaceAllSpace(text);
        return text.length() >= minLength && text.length() <= maxLength;
    }

    /**
     * 使用luhn算法检查某字符串是否具有某种校验格式
     */
    public static boolean checkLuhn(String text) {
        if (TextUtil.isEmpty(text)) return false;

        // Only plain spaces are stripped here; any other non-digit character makes
        // Integer.parseInt throw NumberFormatException.
        text = text.replaceAll(" ", "");
        int sum = 0;
        boolean alternate = false;
        // Walks from the rightmost digit and doubles every second one; for "18", 8 is kept and 1
        // becomes 2, giving a sum of 10, which passes.
        for (int i = text.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(text.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // For a doubled value from 10 to 18 this equals its digit sum, e.g. 7*2=14
                    // gives 4+1=5.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return sum % 10 == 0;
    }

    /**
     * 检测是否为合法的日期,输入格式为1221或者12/21的格式
     */
    public static boolean checkDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        text = text.replaceAll("/", "");
        if (4 == text.length()) {
            // "12/25" becomes "1225", giving month "12" and year "2025"; the year is always placed
            // in the 2000s.
            String subfix = "20" + text.substring(2, 4);
            String month = text.substring(0, 2);
            return isMonth(month) && isFutureDate(subfix, month);
        }

        return false;
    }

    private static boolean isMonth(String month) {
        if (TextUtil.isEmpty(month)) {
            return false;
        }

        for (String item : MONTHS) {
            if (item.equals(month)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isFutureDate(String subfix, String month) {
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int currentMonth = now.get(Calendar.MONTH) + 1;

        // 是否为未来的日期
        int year = Integer.parseInt(subfix);
        int monthInt = Integer.parseInt(month);

        // The current month itself still counts as valid.
        if (year > currentYear || (year == currentYear && monthInt >= currentMonth)) {
            return true;
        }
        return false;
    }
}
