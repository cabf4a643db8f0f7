// Replacement for the add-card page's click helper, which the tree lacks: a click listener that lets one tap through and drops the taps that follow within half a second.
package com.didi.payment.creditcard.china.util;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
