/*
 * Sends the balance page's analytics events: each method creates one named event on the shared
 * PayTracker and tracks it at once, with no parameters added.
 */
package com.didi.sdk.global.event;

import android.content.Context;

import com.didi.payment.base.tracker.PayTracker;

/**
 * The balance page's analytics events.
 */
public class GlobalEventHelper {

    public static void onBalancePageCreated(Context context) {
        PayTracker.getTracker().createEvent("global_balance_page_sw").track();
    }

    public static void onBalanceDetailClicked(Context context) {
        PayTracker.getTracker().createEvent("global_balance_detail_ck").track();
    }

    public static void onBackClicked(Context context) {
        PayTracker.getTracker().createEvent("global_balance_back_ck").track();
    }
}
