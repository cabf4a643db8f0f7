/*
 * Formats the default time zone's standard offset as a string such as "GMT+05:30".
 */
package com.didi.payment.hummer.util;

import java.util.TimeZone;

public class TimezoneUtils {

    public static String gmtOffset(){
        String offset = null;
        TimeZone timeZone = TimeZone.getDefault();
        try {
            // getRawOffset leaves out daylight saving, so the result stays the same all year; if
            // formatting throws, null is returned.
            offset = formatOffset(true,true, timeZone.getRawOffset());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    private static String formatOffset(boolean withGmt, boolean withColon, int offsetMillis) {
        // Example: -12600000 ms is -210 minutes, which gives sign '-', hours 3 and minutes 30, so
        // "GMT-03:30".
        int offsetMinutes = offsetMillis / 60000;
        StringBuilder builder = new StringBuilder(9);
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        if (withGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (withColon) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    private static void appendNumber(StringBuilder builder, int count, int value) {
        final String string = Integer.toString(value);
        // Left-pads with zeros up to count digits; a longer value is appended whole.
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }
}
