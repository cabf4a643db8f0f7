/*
 * Provides static display formatters. Cent amounts become yuan strings through BigDecimal, and
 * byte counts are scaled by 1024. Timestamps go through Android's relative-time formatter, and two
 * masks hide parts of phone numbers or names.
 */
package com.quavinex.blackhorse.biz.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 金额（分）、文件大小、时间和隐私信息的显示格式。
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * 分转元，去掉无用的小数位：500 → "5"，550 → "5.5"，555 → "5.55"。
     */
    public static String formatAmountAuto(double cents) {
        // BigDecimal.valueOf goes through the double's decimal string, so 1234.5 cents becomes
        // 12.345 and rounds half up to "12.35". toPlainString prints 10000 cents as "100" rather
        // than the "1E+2" that stripTrailingZeros leaves.
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * 分转元，保留两位小数：500 → "5.00"。
     */
    public static String formatCents(long cents) {
        // Always two decimals, and negatives keep their sign: -5 gives "-0.05".
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 分转元的简短形式，同 formatAmountAuto。
     */
    public static String formatCentsShort(long cents) {
        return formatAmountAuto(cents);
    }

    /**
     * 字节数的可读形式，如 "512B"、"1.5KB"、"12.3MB"。
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // Scaling stops at TB, so larger sizes stay in TB; 1536 bytes takes one division to 1.5
        // and gives "1.5KB". Locale.US keeps a dot as the decimal separator.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /**
     * 相对当前的时间，如 "5 分钟前"、"昨天"，按系统语言显示；time 为毫秒时间戳。
     */
    public static String formatRelativeTime(Context context, long time) {
        // Resolution is one minute and units are abbreviated, with the wording following the
        // system language.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /**
     * 隐去中间部分，如手机号 13812345678 → 138****5678。
     */
    public static String maskMiddle(String text) {
        if (TextUtils.isEmpty(text) || text.length() < 3) {
            return text;
        }
        // Strings of 11 or more characters keep 3 leading and 4 trailing characters; shorter ones
        // keep one of each, so "abcde" becomes "a***e".
        int keep = text.length() >= 11 ? 3 : 1;
        int tail = text.length() >= 11 ? 4 : 1;
        StringBuilder sb = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * 隐去第一个字，如 张三 → *三。
     */
    public static String maskFirstChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // A one-character string becomes just "*".
        return "*" + text.substring(1);
    }
}
