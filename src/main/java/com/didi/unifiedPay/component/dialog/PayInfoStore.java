package com.didi.unifiedPay.component.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.unifiedPay.sdk.model.PayInfo;
import com.google.gson.Gson;

/**
 * Keeps the last pay info shown for each order, as JSON in the app's preferences, so that it
 * outlives the page that fetched it. A null pay info removes the order's entry.
 */
public class PayInfoStore {

    private static final String PREFS_NAME = "unified_pay_info_store";

    private static volatile PayInfoStore sInstance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PayInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PayInfoStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PayInfoStore.class) {
                if (sInstance == null) {
                    sInstance = new PayInfoStore(context);
                }
            }
        }
        return sInstance;
    }

    public void savePayInfo(String orderId, PayInfo payInfo) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (payInfo == null) {
            prefs.edit().remove(orderId).apply();
        } else {
            prefs.edit().putString(orderId, gson.toJson(payInfo)).apply();
        }
    }
}
