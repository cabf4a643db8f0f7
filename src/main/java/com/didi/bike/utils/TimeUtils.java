/*
 * Time helpers: the device uptime, the server clock estimated from a stored offset, and a second
 * count formatted as a clock string.
 */
package com.didi.bike.utils;

import android.os.SystemClock;

import com.didi.bike.ammox.biz.BizServices;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {
    /**
     * 系统启动时间
     */
    public static long elapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }

    /**
     * 服务器当前时间
     */
    public static long currentServerTime(){
        // The offset is subtracted from local time, so it holds local minus server milliseconds.
        return System.currentTimeMillis() - BizServices.getKop().getTimeDiff();
    }

    /**
     * With hourFormat 1 and at least one hour the result is H:MM:SS; otherwise the hours fold into
     * the minutes. For example, 3725 seconds gives 1:02:05 with format 1 and 62:05 with any other
     * format.
     */
    public static String formatDuration(StringBuilder formatBuilder,long seconds, int hourFormat) {
        long hours = 0;
        long minutes = 0;
        long remainingSeconds = seconds;
        if (remainingSeconds >= 3600) {
            hours = remainingSeconds / 3600;
            remainingSeconds -= hours * 3600;
        }
        if (remainingSeconds >= 60) {
            minutes = remainingSeconds / 60;
            remainingSeconds -= minutes * 60;
        }
        // A builder passed in is cleared and reused, and afterwards it holds the same text that is
        // returned.
        if (formatBuilder == null) {
            formatBuilder = new StringBuilder(8);
        } else {
            formatBuilder.setLength(0);
        }
        Formatter timeFormatter = new Formatter(formatBuilder, Locale.getDefault());
        return (hours > 0 && hourFormat == 1) ? timeFormatter.format("%1$d:%2$02d:%3$02d", hours, minutes, remainingSeconds).toString()
                : timeFormatter.format("%1$02d:%2$02d", hours * 60 + minutes, remainingSeconds).toString();
    }
}
