/*
 * Tracks how long tracing has run today against a daily cap, saving the per-day total in the
 * default SharedPreferences under "vdr_trace_date:" plus the yyyyMMdd date. Calls are expected in
 * order: init loads or resets today's total, start marks the clock, canTrace and updateTracedTime
 * add the time elapsed since the last mark, and stop adds the last span and saves it. The running
 * total lives in mTracedTime between saves. The cap defaults to two hours and can be changed with
 * setMaxTraceTimeOneDay.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceTimeManger {
    private static TraceTimeManger MANGER = null;
    private final String TRACE_STR = "vdr_trace_date:";
    private long mMaxTraceTime = 7200000;  //2 hour, in mills

    private long mStartTime;
    private long mTracedTime;

    private String mDate = null;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyyMMdd");

    private TraceTimeManger(Context ctx) {
        mContext = ctx.getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mPreferences.edit();
    }

    static TraceTimeManger getInstance(Context ctx) {
        if (MANGER == null) {
            synchronized (TraceTimeManger.class) {
                if (MANGER == null) {
                    MANGER = new TraceTimeManger(ctx);
                }
            }
        }
        return MANGER;
    }

    /**
     * Negative values are ignored. With 0, canTrace stays true only until any time has been
     * counted.
     */
    void setMaxTraceTimeOneDay(long maxTraceTimeOneDay) {
        if (maxTraceTimeOneDay < 0) {
            return;
        }
        mMaxTraceTime = maxTraceTimeOneDay;
    }


    /**
     * The key holds the day, e.g. "vdr_trace_date:" + "20240131". On a new day older days' keys are
     * removed in the editor, but nothing is committed until stop() applies it.
     */
    void init() {
        mDate = mFormatter.format(new Date());
        String key = TRACE_STR + mDate;

        if (!mPreferences.contains(key)) {
            for (String k : mPreferences.getAll().keySet()) {
                if (k.startsWith(TRACE_STR)) {
                    mEditor.remove(k);
                }
            }
            mTracedTime = 0;
        } else {
            mTracedTime = mPreferences.getLong(key, 0);
        }
    }

    void start() {
        mStartTime = System.currentTimeMillis();
    }

    void stop() {
        updateTracedTime();
        mEditor.putLong(TRACE_STR + mDate, mTracedTime).apply();
    }

    void updateTracedTime() {
        long temp = System.currentTimeMillis();
        // With a mark at 1000 and a call at 4000, 3000 is added and the mark moves to 4000, so
        // later calls do not count that span again.
        mTracedTime += temp - mStartTime;
        mStartTime = temp;
    }

    boolean canTrace() {
        updateTracedTime();
        // The comparison is inclusive, so exactly reaching the cap still allows tracing.
        return mTracedTime <= mMaxTraceTime;
    }

    /**
     * Reads the saved value, so time since the last stop is not included.
     */
    long getCollectedTime() {
        return mPreferences.getLong(TRACE_STR + mDate, 0);
    }
}
