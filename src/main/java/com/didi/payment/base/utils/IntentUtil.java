package com.didi.payment.base.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a page's result into the map a route callback hands on.
 */
public class IntentUtil {

    /** The result's extras by key; empty when there is no result or it has no extras. */
    public static Map<String, Object> getIntent(Intent data) {
        Map<String, Object> result = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                result.put(key, extras.get(key));
            }
        }
        return result;
    }
}
