package com.quavinex.blackhorse.biz.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.didi.bike.utils.FormatUtils;

/**
 * The text forms of amounts (in cents), durations (in seconds), distances (in metres), dates,
 * file sizes and phone numbers that the pages show.
 */
public final class FormatUtil {

    private FormatUtil() {
    }

    /**
     * Cents as yuan without trailing zeros: 1250 gives "12.5".
     */
    public static String formatCost(long cents) {
        return FormatUtils.centsToYuan(cents);
    }

    public static String formatFee(double cents) {
        return FormatUtils.centsToYuan(Math.round(cents));
    }

    public static String formatPrice(double cents) {
        return FormatUtils.centsToYuan(Math.round(cents));
    }

    /**
     * Cents as yuan with two decimals: 1250 gives "12.50".
     */
    public static String formatMoney(double cents) {
        return FormatUtils.formatCentsToYuanFixed(Math.round(cents));
    }

    /**
     * Seconds as a clock, hh:mm:ss or mm:ss.
     */
    public static String formatCountdown(long seconds) {
        return FormatUtils.formatSecondsToClock((int) Math.max(0, seconds));
    }

    public static String formatDuration(long seconds) {
        return FormatUtils.formatSecondsToClock((int) Math.max(0, seconds));
    }

    /**
     * Seconds in words, such as "5 min 3 s".
     */
    public static String formatRidingTime(Context context, long seconds) {
        return FormatUtils.formatDurationSeconds(context, seconds);
    }

    /**
     * The distance ridden and the time it took, as one line.
     */
    public static String formatRideInfo(Context context, long meters, long seconds) {
        String distance = FormatUtils.formatMeterOrKmDistance(context, meters);
        String time = FormatUtils.formatDurationSeconds(context, seconds);
        return TextUtils.isEmpty(distance) ? time : distance + " · " + time;
    }

    /**
     * A time in milliseconds as the device's date and time.
     */
    public static String formatDate(Context context, long millis) {
        return DateFormat.getDateFormat(context).format(millis) + " " + DateFormat.getTimeFormat(context).format(millis);
    }

    public static String getFileSize(long bytes) {
        return com.quavinex.blackhorse.biz.util.FormatUtils.formatFileSize(bytes);
    }

    /**
     * A mainland mobile number grouped 3-4-4: "13812345678" gives "138 1234 5678".
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
