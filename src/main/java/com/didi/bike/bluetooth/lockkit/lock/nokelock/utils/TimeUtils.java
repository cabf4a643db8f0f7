package com.didi.bike.bluetooth.lockkit.lock.nokelock.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times the lock reports, shown as China Standard Time.
 */
public class TimeUtils {

    /**
     * @return the instant as "yyyy-MM-dd HH:mm:ss" in Asia/Shanghai
     */
    public static String convertToChinaTime(long unixTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(unixTimeMillis));
    }
}
