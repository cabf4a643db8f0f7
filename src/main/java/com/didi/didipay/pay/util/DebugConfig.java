package com.didi.didipay.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayApi;

/**
 * Debug switch for the password page bundle: when a test page address is stored (preferences
 * "didipay_debug", key "test_page_url"), the page loads from there instead of its bundle.
 */
public class DebugConfig {
    private static final String SP_NAME = "didipay_debug";
    private static final String KEY_TEST_PAGE_URL = "test_page_url";

    public static String getTestPageUrl() {
        Context context = DidipayApi.getApplicationContext();
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(KEY_TEST_PAGE_URL, "");
    }

    public static boolean isTestPageEnabled() {
        return !TextUtils.isEmpty(getTestPageUrl());
    }
}
