/*
 * Turns a count of seconds into display text in three forms: a clock string with colon-separated
 * fields, a duration spelled with hour, minute and second unit words down to the second, and a
 * duration rounded up to whole minutes. Each method first picks a range (under a minute, under an
 * hour, or an hour or more) and then builds the text in a StringBuilder. The unit words come from
 * string resources through BikeResourceUtil, so the Context passed in must be able to resolve
 * them.
 */
package com.didi.ofo.business.utils;

import android.content.Context;

import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;

public final class OfoRideTimeFormatUtil {

    /**
     * Range bounds in seconds that all three methods use to choose a branch.
     */
    private static final int HOUR_SECONDS = 60 * 60;
    private static final int MINUTE_SECONDS = 60;

    /**
     * 用于时钟内格式化
     */
    public static String formatClock(long seconds) {
        // Minutes and seconds are zero-padded to two digits. For example, 75 gives min 1 and sec
        // 15, so "01:15". 3725 gives hour 1, min 2 and sec 5, so "1:02:05", with the hour appended
        // unpadded.
        StringBuilder time = new StringBuilder(20);
        if (seconds < MINUTE_SECONDS) {
            time.append("00:");
            if (seconds < 10) {
                time.append("0");
            }
            time.append(seconds);
        } else if (seconds >= MINUTE_SECONDS && seconds < HOUR_SECONDS) {
            long min = seconds / 60;
            long sec = seconds % 60;
            if (min < 10) {
                time.append("0");
            }
            time.append(min);
            time.append(":");
            if (sec < 10) {
                time.append("0");
            }
            time.append(sec);

        } else if (seconds >= HOUR_SECONDS) {
            long hour = seconds / 3600;
            // Taking total minutes modulo 60 keeps min in 0..59 once whole hours are split off.
            // For example, 3725 / 60 = 62, and 62 % 60 = 2.
            long min = (seconds / 60) % 60;
            long sec = seconds % 60;
            if (hour < 0) {
                time.append("0");
            }
            time.append(hour);
            time.append(":");
            if (min < 10) {
                time.append("0");
            }
            time.append(min);
            time.append(":");
            if (sec < 10) {
                time.append("0");
            }
            time.append(sec);
        } else {
            time.append("00:00");
        }
        return time.toString();
    }

    /**
     * 根据时间显示，精确到秒
     */
    public static String formatDuration(Context context, long seconds) {
        // Zero parts after the leading unit are left out. For example, 120 gives "2" plus the
        // minutes unit with no seconds part. 3605 gives 1 hour, skips the 0 minutes, and then
        // shows 5 seconds.
        StringBuilder time = new StringBuilder(20);
        if (seconds < MINUTE_SECONDS) {
            time.append(seconds);
            time.append(BikeResourceUtil.getString(context, R.string.ride_unit_seconds));
        } else if (seconds >= MINUTE_SECONDS && seconds < HOUR_SECONDS) {
            long min = seconds / 60;
            long sec = seconds % 60;
            time.append(min);
            time.append(BikeResourceUtil.getString(context, R.string.ride_unit_minutes));
            if (sec > 0) {
                time.append(sec);
                time.append(BikeResourceUtil.getString(context, R.string.ride_unit_seconds));
            }
        } else if (seconds >= HOUR_SECONDS) {
            long hour = seconds / 3600;
            long min = (seconds / 60) % 60;
            long sec = seconds % 60;
            time.append(hour);
            time.append(BikeResourceUtil.getString(context, R.string.ride_unit_hours));
            if (min > 0) {
                time.append(min);
                time.append(BikeResourceUtil.getString(context, R.string.ride_unit_minutes));
            }
            if (sec > 0) {
                time.append(sec);
                time.append(BikeResourceUtil.getString(context, R.string.ride_unit_seconds));
            }
        } else {
            time.append("0");
            time.append(BikeResourceUtil.getString(context, R.string.ride_unit_seconds));
        }
        return time.toString();
    }

    /**
     * 根据时间显示。若不够一分钟，按1分钟显示
     */
    public static String formatDurationInMinutes(Context context, long seconds) {
        // Any leftover second rounds the minute count up. Every value under 60, zero included,
        // shows as 1 minute, and 61 gives min 1 and sec 1, so it shows 2 minutes.
        StringBuilder time = new StringBuilder(20);
        if (seconds < MINUTE_SECONDS) {
            time.append(1);
            time.append(BikeResourceUtil.getString(context, R.string.ride_unit_minutes));
        } else if (seconds >= MINUTE_SECONDS && seconds < HOUR_SECONDS) {
            long min = seconds / 60;
            long sec = seconds % 60;
            time.append(sec == 0 ? min : min + 1);
            time.append(BikeResourceUtil.getString(context, R.string.ride_unit_minutes));
        } else if (seconds >= HOUR_SECONDS) {
            long hour = seconds / 3600;
            long min = (seconds / 60) % 60;
            long sec = seconds % 60;
            time.append(hour);
            time.append(BikeResourceUtil.getString(context, R.string.ride_unit_hours));
            // 3661 shows 1 hour and 2 minutes. 3601 has no whole minute but one leftover second,
            // so the else branch shows 1 hour and 1 minute. 3600 shows only the hour.
            if (min > 0) {
                time.append(sec == 0 ? min : min + 1);
                time.append(BikeResourceUtil.getString(context, R.string.ride_unit_minutes));
            } else if (sec > 0) {
                time.append(1);
                time.append(BikeResourceUtil.getString(context, R.string.ride_unit_minutes));
            }
        }
        return time.toString();
    }

}
