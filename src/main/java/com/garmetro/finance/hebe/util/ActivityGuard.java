package com.garmetro.finance.hebe.util;

import android.app.Activity;
import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Vetoes a tap on a hebe page that is going away, or that follows the page's last accepted tap
 * too closely (a double tap would sign or pay twice).
 */
public final class ActivityGuard {

    private static final long MIN_CLICK_INTERVAL_MS = 800L;

    private static final Map<Activity, Long> sLastClick = new WeakHashMap<>();

    private ActivityGuard() {
    }

    public static synchronized boolean shouldBlock(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClick.get(activity);
        if (last != null && now - last < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastClick.put(activity, now);
        return false;
    }

    public static boolean isClickBlocked(Activity activity) {
        return shouldBlock(activity);
    }
}
