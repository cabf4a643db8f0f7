package com.didi.sdk.logging.file;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic of the daily log files.
 */
public class RollingCalendar {

    /** The same time of day, the given number of days later (earlier when negative). */
    public Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Other name of {@link #addDays}. */
    public Date getRelativeDate(Date date, int days) {
        return addDays(date, days);
    }

    /** The start of the next day, in milliseconds: when the next log file begins. */
    public long getNextRolloverTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
