package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtil {

    /**
     * Converts NTP-corrected time to a Modified Julian Date by the Gregorian calendar, in UTC;
     * day is the day of month plus the fraction of the day from fd.
     */
    private static double getMJD() {
        long now = TimeServiceManager.getInstance().getNTPCurrenTimeMillis();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(now);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int fd = hour * 3600 + minute * 60 + second;
        double day = fd / 86400.0 + c.get(Calendar.DAY_OF_MONTH);
        int y1 = year + 4800;
        int m1 = month;
        // January and February count as months 13 and 14 of the previous year, so the leap day
        // comes at the end of the shifted year.
        if (month <= 2) {
            m1 = month + 12;
            y1 = year + 4799;
        }
        int c1 = y1 / 100;
        double gl = -38;
        // Dates before 15 October 1582 keep the fixed Julian offset of -38.
        if (year >= 1582 && (year != 1582 || month >= 10) && (year != 1582 || month != 10 || day >= 15)) {
            gl = Math.floor(c1 / 4.0 - c1);
        }

        double mjd = Math.floor((m1 + 1) * 30.6) + Math.floor(y1 * 365.25) + day + gl - 32167.5 - 2400000.5;
        return mjd;
    }

    // 参数0表示GPS周，参数1表示周内秒
    public static double[] getWeekParams() {
        double mjd0 = 44244; // gps time used to begin at 1980-01-06T00-00-00
        double mjd = TimeUtil.getMJD() - mjd0;
        double week = Math.floor(mjd / 7.0);
        double dayofweek = mjd - 7.0 * week;
        double sow = Math.round(dayofweek * 86400);  // seconds
        return new double[]{week, sow};
    }
}
