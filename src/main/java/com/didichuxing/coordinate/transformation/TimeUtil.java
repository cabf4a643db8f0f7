package com.didichuxing.coordinate.transformation;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtil {


    /**
     * Converts the NTP-based UTC calendar time to a Modified Julian Date.
     */
    private static double getMJD(){
        long currentRealTime = GCJ02Transform.getNTPTime();

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(currentRealTime);

        //年 月 日 时 分 秒
        int year  = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        int hour  = cal.get(Calendar.HOUR_OF_DAY);
        int minute= cal.get(Calendar.MINUTE);
        int second= cal.get(Calendar.SECOND);
        // The time-of-day term is divided as a fraction of 86400, so date is the day of the month
        // plus the elapsed fraction of that day.
        double date  = cal.get(Calendar.DATE) +(hour*3600+minute*60+second)/86400.0;

        //1、2月按上一年的13、14月计算
        int y = year + 4800;
        int m = month;
        if (m <= 2) {
            m += 12;
            y--;
        }
        // These terms follow the calendar-to-Julian-day formula with y offset by 4800 years.
        // Subtracting 2400000.5 turns the Julian day into an MJD.
        double e = Math.floor((m + 1) * 30.6);
        double a = Math.floor(y / 100);
        double b;
        //1582年10月15日起为格里高利历
        if (year >= 1582 && (year != 1582 || month >= 10) && (year != 1582 || month != 10 || date >= 15)) {
            b = Math.floor(a / 4.0 - a);
        } else {
            b = -38.0;
        }
        double c = Math.floor(y * 365.25);
        double mjd = b + c + e + date - 32167.5 - 2400000.5;
        return mjd;
    }


    /**
     * Returns {GPS week, seconds into week}. Example: MJD 44244 gives {0, 0}, and MJD 44251.5
     * gives {1, 43200}.
     */
    public static double[] getWeekParams() {
        double mjd = getMJD();
        //GPS 时隔 44244 日。
        double deltaDay = mjd-44244;//起始日期1980 1月6日（UT）
        /**week周数**/
        double week = Math.floor(deltaDay/7);
        /**weekSeconds一周里的第几秒，自动舍入***/
        double weekSeconds = Math.round(((deltaDay)-(7*week))*86400.0);
        return new double[]{week,weekSeconds};
    }


}
