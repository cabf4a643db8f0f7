/*
 * Keeps a per-day trace counter in private shared preferences as one string: the eight-digit day
 * key from FORMAT_DATE followed by the count. addTraceCountToday and getTraceItemCountToday parse
 * that string the same way. Both treat a record from another day as zero, so the first add of a
 * new day starts again from 0.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared Preferences的工具
 *
 */
public class PrefsUtils {

    private static final String PREFERENCE_NAME = "trace_sdk_pref";

    private static final String KEY_TRACE_COUNT_TODAY = "trace_count_today";

    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * 累加当天日期的记录数量，不是同一天时从0开始累加
     */
    public static long addTraceCountToday(Context context, int add) {

        String todayStr = FORMAT_DATE.format(new Date());
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String traceCountTodayUnsafe = sp.getString(KEY_TRACE_COUNT_TODAY, "");

        // A stored value of eight characters or fewer has no count part, so it reads as no record
        // and the count starts at 0.
        String savedRecordTimeStr = traceCountTodayUnsafe.length() > 8 ?
                traceCountTodayUnsafe.substring(0, 8) : "";
        long currentRecordCount = traceCountTodayUnsafe.length() > 8 ?
                parseLongNoException(traceCountTodayUnsafe.substring(8)) : 0;

        // For example, a stored value of today's key plus "5" with add 3 returns 8 and saves the
        // key plus "8". The same value from an earlier day returns 3.
        if (!TextUtils.equals(todayStr, savedRecordTimeStr)) {
            currentRecordCount = 0;
        }

        currentRecordCount += add;

        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        sp.edit().putString(KEY_TRACE_COUNT_TODAY, todayStr + currentRecordCount).apply();

        return currentRecordCount;
    }

    /**
     * 获取当天的记录数量，当不是同一天的时候返回0
     */
    public static long getTraceItemCountToday(Context context) {

        String todayStr = FORMAT_DATE.format(new Date());
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String traceCountTodayUnsafe = sp.getString(KEY_TRACE_COUNT_TODAY, "");

        String recordTimeStr = traceCountTodayUnsafe.length() > 8 ?
                traceCountTodayUnsafe.substring(0, 8) : "";
        long recordCount = traceCountTodayUnsafe.length() > 8 ?
                parseLongNoException(traceCountTodayUnsafe.substring(8)) : 0;

        if (!TextUtils.equals(todayStr, recordTimeStr)) {
            recordCount = 0;
        }

        return recordCount;
    }

    /**
     * 转换为long型时不会抛出异常（非数字、null等）
     */
    private static long parseLongNoException(String s) {
        try {
            // Non-numeric or out-of-range text yields 0 instead of an exception.
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
