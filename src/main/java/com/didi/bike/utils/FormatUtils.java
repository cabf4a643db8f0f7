/*
 * Turns raw numbers into display strings for rides: money in cents becomes yuan text, seconds
 * become clock or unit-based durations, and meters become meter or kilometer distances. Every
 * method is static and keeps no state apart from the shared date formatters. The unit words come
 * from string resources through the passed Context. Some methods also ask BizServices whether the
 * environment is localized, which decides if a space goes between number and unit.
 */
package com.didi.bike.utils;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.ride.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
    /**
     * Shared formatter instances. Only this one is pinned to Locale.CHINA; the others use the
     * default locale.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
    private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    /**
     * Integer division truncates toward zero, so 199 gives 1 and -199 gives -1.
     */
    public static int centsToWholeYuan(int cents){
        return cents / 100;
    }

    /**
     * Formats to two decimals, then drops trailing zeros: 1200 gives "12.00" and then "12", 1250
     * gives "12.50" and then "12.5", and 1255 stays "12.55".
     */
    public static String centsToYuan(long cents) {
        DecimalFormat format = new DecimalFormat("0.00");
        double value = cents / 100.0;
        String yuan = format.format(value);
        if(yuan.endsWith(".00")){
            yuan = yuan.substring(0, yuan.length() - 3);
        }else if(yuan.endsWith("0")){
            yuan = yuan.substring(0, yuan.length() - 1);
        }
        return yuan;
    }

    /**
     * The name the fee views call centsToYuan by.
     */
    public static String formatCentsToYuan(long cents) {
        return centsToYuan(cents);
    }

    /**
     * Always keeps two decimals, so 1200 gives "12.00".
     */
    public static String formatCentsToYuanFixed(long cents){
        DecimalFormat format = new DecimalFormat("0.00");
        double value = cents / 100.0;
        return format.format(value);
    }

    /**
     * Drops at most one trailing zero, so 1250 gives "12.5" but 1200 gives "12.0".
     */
    public static String formatCentsToYuanStrip(long cents){
        DecimalFormat format = new DecimalFormat("0.00");
        double value = cents / 100.0;
        String yuan = format.format(value);
        if(yuan.endsWith("0")){
            yuan = yuan.substring(0, yuan.length() - 1);
        }
        return yuan;
    }

    /**
     * 将秒转成时分秒
     * @param totalSeconds
     * @return
     */
    public static String formatSecondsToClock(int totalSeconds){
        // Builds a clock string of hours, minutes and seconds, with ' after hours and minutes and
        // " after seconds. Totals above an hour are split into hours, then minutes, then seconds.
        // Otherwise the total is split into minutes and seconds only.
        int seconds = 0;
        int hours = 0;
        int minutes = 0;
        //判断是否大于1小时
        if(totalSeconds > 3600){
            hours = totalSeconds / 3600;
            int temp = totalSeconds % 3600;
            if(temp != 0){
                //判断余下的秒数是否大于1分钟
                if(temp > 60){
                    minutes = temp / 60;
                    temp = temp % 60;
                    if(temp != 0){
                        seconds = temp;
                    }
                } else {
                    seconds = temp;
                }
            }
        }else {
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
            if(seconds != 0){
                seconds = seconds;
            }
        }

        // Hours are shown only when nonzero, so 7200 seconds renders as "2'00'00\""; minutes and
        // seconds are zero-padded to two digits.
        return (hours == 0? "" : hours + "'") + (minutes < 10? "0" + minutes : minutes) + "'" + (seconds < 10? "0" + seconds: seconds) + "\"";
    }

    /**
     * Current time as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String formatNow() {
        return dateTimeFormat.format(new Date());
    }

    /**
     * 取两位小数点
     * @param value 原始值
     * @return 格式化结果
     */
    public static String formatDoubleTwoDecimals(double value) {
        // The "##0.00" pattern always keeps at least one integer digit and exactly two decimals,
        // rounding with DecimalFormat's default HALF_EVEN mode, so 0.125 gives "0.12" and 0.5
        // gives "0.50".
        DecimalFormat formatValue = new DecimalFormat("##0.00");
        String reslut = formatValue.format(value);
        return reslut;
    }

    /**
     * 取一位小数点
     * @param value 原始值
     * @return 格式化结果
     */
    public static String formatDoubleOneDecimal(double value) {
        // Same as above with one decimal, so 2.25 gives "2.2" under HALF_EVEN.
        DecimalFormat formatValue = new DecimalFormat("##0.0");
        String reslut = formatValue.format(value);
        return reslut;
    }

    /**
     * 把米转化为公里
     * <p>
     * 大于100000米返回空串<br>
     * 小于100米显示0.1公里<br>
     * 其余转化为公里，保留1位小数<br>
     *
     * @param smallDistance
     * @return
     */
    public static String formatKmDistance(Context context, double smallDistance) {
        // Distances above 100 km yield an empty string, and anything under 100 m is floored to a
        // displayed 0.1 km.
        if (smallDistance > 100000) {
            return "";
        }

        if (smallDistance < 100) {
            return context.getString(R.string.ride_end_service_ride_km_distance, 0.1f);
        }

        // HALF_UP rounding to one decimal: 1250 m gives 1.25 and then 1.3 km, and 2340 m gives 2.3
        // km.
        BigDecimal b = new BigDecimal(smallDistance / 1000f);
        float bf = b.setScale(1, RoundingMode.HALF_UP).floatValue();
        return context.getString(R.string.ride_end_service_ride_km_distance, bf);
    }

    /**
     * 当小于1000米时，显示米
     * 当大于等于1000米时，显示公里数，即保留一位小数，四舍五入
     *
     * @param context          context
     * @param anyMeterDistance 米级单位的里程
     * @return 包含中文单位的里程
     */
    public static String formatMeterOrKmDistance(Context context, long anyMeterDistance) {
        // Above 100 km the result is empty; under 1000 m the meter count goes into the meter
        // string as is, so 999 shows as 999.
        if (anyMeterDistance > 100000) {
            return "";
        }

        if (anyMeterDistance < 1000) {
            return context.getString(R.string.ride_end_service_ride_meter_distance, anyMeterDistance + "");
        }

        // At 1000 m and over, kilometers are rounded HALF_UP to one decimal, so 2340 gives 2.3.
        BigDecimal b = new BigDecimal(anyMeterDistance / 1000.0);
        float bf = b.setScale(1, RoundingMode.HALF_UP).floatValue();
        return context.getString(R.string.ride_end_service_ride_km_distance, bf);
    }

    /**
     * 时长格式化，秒数换算为分钟，向上取整
     *
     * @param context 上下文
     * @param rideSeconds  时长，单位是秒
     * @return 格式化的时长
     */
    public static String formatRideMinutes(Context context, int rideSeconds) {
        // 不足1分钟的部分按1分钟计算
        int wholeMinutes = rideSeconds / 60;
        // 61 gives 1 + 1 = 2 minutes, 120 gives 2.
        int minute = wholeMinutes + (rideSeconds % 60 > 0 ? 1 : 0);


        // When the locale is localized no space goes between number and unit; otherwise a space is
        // inserted.
        return minute + (BizServices.getEnv().isLocalized()?"":" ") + context.getString(R.string.ride_unit_minutes);
    }

    /**
     * 计算时长
     * @param context
     * @param rideMinute
     * @return
     */
    public static String formatRideMinutesCompact(Context context, int rideMinute) {
        // The count is used as given, with no rounding; the localized environment gets no space
        // before the unit.
        if(BizServices.getEnv().isLocalized()) {
            return (rideMinute) + context.getString(R.string.ride_unit_minutes);
        }else {
            return (rideMinute) + " " + context.getString(R.string.ride_unit_minutes);
        }
    }

    /**
     * 根据无值舍弃小数位
     *
     * @param cent 分
     * @return 自适应小数位元
     */
    public static String formatCentsAuto(long cent) {
        String tip;
        // Picks the decimal count from the trailing zeros of the cent value: 1500 gives "15", 1550
        // gives "15.5", and 1555 gives "15.55".
        if (cent % 100 == 0) {
            tip = cent / 100 + "";
        } else if (cent % 10 == 0) {
            tip = formatDoubleOneDecimal(cent / 100d);
        } else {
            tip = formatDoubleTwoDecimals(cent / 100d);
        }
        return tip;
    }

    /**
     * 去掉小数部分从第一个0起的多余位数
     *
     * @param keep 保留几位小数
     * @return
     */
    public static String formatFloatTrimZeros(float src, int keep) {
        // Rounds HALF_UP to keep decimals and goes back through float. The fraction is then cut at
        // its first '0' digit, so 2.0 gives "2", 1.25 with keep 1 gives "1.3", and "1.05" gives
        // "1".
        BigDecimal bigDecimal = new BigDecimal(src);
        String tip = String.valueOf(bigDecimal.setScale(keep, BigDecimal.ROUND_HALF_UP).floatValue());
        String[] digits = tip.split("\\.");
        if (digits.length > 1) {
            StringBuilder fraction = new StringBuilder();
            for (int i = 0; i < digits[1].length(); i++) {
                char c = digits[1].charAt(i);
                if (c == '0') {
                    break;
                }
                fraction.append(c);
            }
            if (fraction.length() > 0) {
                tip = digits[0] + "." + fraction;
            } else {
                tip = digits[0];
            }
        }
        return tip;
    }

    public static String formatBikeDistance(Context context, double routeDistance) {
        // Casting to int first drops the fractional meters before converting to kilometers.
        float finalShowDistance = (int) routeDistance / 1000f;
        String disDesc = "";
        if (finalShowDistance < 1f) {
            // Below 1 km the raw double is printed as Java prints it, for example "850.0",
            // followed by the meter unit.
            disDesc = (BizServices.getEnv().isLocalized()?(routeDistance + context.getResources().getString(R.string.ride_bike_unit_meter)):(routeDistance + " "  + context.getResources().getString(R.string.ride_bike_unit_meter)));
        } else {
            String unitKm;
            // Very long routes are capped at the text "999+"; otherwise the value is trimmed to
            // one decimal, so 1234 m shows as 1.2.
            if(finalShowDistance > 999) {
                unitKm = "999+";
            } else {
                unitKm = FormatUtils.formatFloatTrimZeros(finalShowDistance, 1);
            }
            disDesc = (BizServices.getEnv().isLocalized()?(unitKm + context.getResources().getString(R.string.ride_unit_kilometer)):(unitKm + " " +context.getResources().getString(R.string.ride_unit_kilometer)));
        }
        return disDesc;
    }

    public static String formatDurationSeconds(Context context, long seconds) {
        StringBuilder sb = new StringBuilder(20);
        // Lists only the nonzero parts after the leading unit: 45 gives 45 seconds, 125 gives 2
        // minutes 5 seconds, and 3725 gives 1 hour 2 minutes 5 seconds. Negative input takes this
        // first branch.
        if (seconds < 60) {
            // 1分以内
            sb.append(seconds);
            sb.append(ResourceUtils.getString(context, R.string.ride_unit_seconds));
        } else if (seconds >= 60 && seconds < 3600) {
            // 大于1分，小于1小时
            long m = seconds / 60;
            long s = seconds % 60;
            sb.append(m);
            sb.append(ResourceUtils.getString(context, R.string.ride_unit_minutes));

            if (s > 0) {
                sb.append(s);
                sb.append(ResourceUtils.getString(context, R.string.ride_unit_seconds));
            }
        } else if (seconds >= 3600) {
            // 大于1小时
            long h = seconds / 3600;
            long m = (seconds / 60) % 60;
            long s = seconds % 60;
            sb.append(h);
            sb.append(ResourceUtils.getString(context, R.string.ride_unit_hours));

            if (m > 0) {
                sb.append(m);
                sb.append(ResourceUtils.getString(context, R.string.ride_unit_minutes));
            }
            if (s > 0) {
                sb.append(s);
                sb.append(ResourceUtils.getString(context, R.string.ride_unit_seconds));
            }
        } else {
            sb.append("0");
            sb.append(ResourceUtils.getString(context, R.string.ride_unit_seconds));
        }

        return sb.toString();
    }

    public static String formatDurationCeilMinutes(Context context, long seconds) {
        StringBuilder sb = new StringBuilder(20);
        // Anything under a minute, including zero or negative input, counts as one minute.
        if (seconds < 60) {
            // 1分以内
            sb.append(1);
            sb.append(ResourceUtils.getString(context, R.string.ride_unit_minutes));
        } else if (seconds >= 60 && seconds < 3600) {
            // 大于1分，小于1小时
            long m = seconds / 60 + (seconds % 60 == 0 ? 0 : 1);
            sb.append(m);
            sb.append(ResourceUtils.getString(context, R.string.ride_unit_minutes));
        } else if (seconds >= 3600) {
            // 大于1小时
            long h = seconds / 3600;
            long m = (seconds / 60) % 60;
            long s = seconds % 60;
            sb.append(h);
            sb.append(ResourceUtils.getString(context, R.string.ride_unit_hours));

            // Leftover seconds round the minutes up: 3661 gives 1 hour 2 minutes, and 3601 has no
            // whole minute so it shows 1 hour 1 minute. 7200 shows hours only.
            if (m > 0) {
                m = m + (s == 0 ? 0 : 1);
                sb.append(m);
                sb.append(ResourceUtils.getString(context, R.string.ride_unit_minutes));
            } else if (s > 0) {
                sb.append(1);
                sb.append(ResourceUtils.getString(context, R.string.ride_unit_minutes));
            }
        }

        return sb.toString();
    }

    public static int metersToKmCeil(int meter) {
        // Rounds up to whole kilometers: 1000 gives 1, 1001 gives 2, and 0 gives 0.
        return meter / 1000 + (meter % 1000 == 0 ? 0 : 1);
    }
}
