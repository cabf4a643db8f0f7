/*
 * Provides user and device identifiers, per-key record sequence numbers, and a once-per-local-day
 * gate for reporting. init must run first, because it stores the Context and opens the
 * "mas_user_info" preferences that the daily gate reads and writes. Sequence numbers are kept in
 * RecordStore instead.
 */
package com.didichuxing.mas.sdk.quality.report.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didichuxing.mas.sdk.quality.report.perforence.RecordStore;
import com.didichuxing.mas.sdk.quality.report.utils.LogUtils;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;

public class UserInfo {
    private static Context context;
    private static SharedPreferences prefs;
    private static long seq = 1;
    private static String cachedOmegaId;

    public static void init(Context _context) {
        context = _context;
        prefs = _context.getSharedPreferences("mas_user_info", Context.MODE_PRIVATE);
    }

    public static String getOmegaId() {
        // Only a non-empty id is cached, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(cachedOmegaId)) {
            return cachedOmegaId;
        }

        cachedOmegaId = PersistentInfoCollector.getOmegaId();
        if (TextUtils.isEmpty(cachedOmegaId)) {
            cachedOmegaId = DeviceIdProvider.getFallbackId();
        }

        return cachedOmegaId;
    }

    public static long getMomentId() {
        return PersistentInfoCollector.getMomentId();
    }

    /**
     * Read, increment and write happen under the class lock so concurrent callers get distinct
     * values. The first call for a key returns 1, and any failure returns 0.
     */
    public static synchronized long nextRecordSeq(String key) {
        long record = 0;
        try {
            long last = RecordStore.getInstance().getLong(key, 0L);
            record = last + 1;
            RecordStore.getInstance().putLong(key, record);
        } catch (Exception e) {
            LogUtils.e("get record seq failed. " + e.getMessage());
        }

        return record;
    }

    public static boolean shouldReportToday(String key) {
        // Shifting by the local offset makes day boundaries fall at local midnight. With an offset
        // of 480 minutes, 28800000 ms is added before dividing by one day.
        int zoneOffset = Clock.getZoneOffsetMinutes() * 60 * 1000;
        long step = 24 * 60 * 60 * 1000L;
        long timeTicks = System.currentTimeMillis() + zoneOffset;
        long todayDay = timeTicks / step;

        // The stored day index is updated before returning true, so each key passes at most once
        // per local day. A failed write is ignored and still returns true.
        if (prefs.getLong(key, 0L) < todayDay) {
            try {
                prefs.edit()
                        .putLong(key, todayDay)
                        .apply();
            } catch (Throwable ignored) {
            }

            return true;
        }

        return false;
    }
}
