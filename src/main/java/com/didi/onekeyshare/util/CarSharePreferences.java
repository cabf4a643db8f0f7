/*
 * Wraps one private preferences file in a single lazily built, process-wide instance with string
 * get, set and remove. Writes use apply, so they are stored asynchronously.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The share module's preferences (file "car_share_preferences").
 */
public class CarSharePreferences {
    private static volatile CarSharePreferences sInstance;
    private final SharedPreferences mPrefs;

    private CarSharePreferences(Context context) {
        // The application context is kept so the singleton does not hold an activity; a context
        // without one falls back to itself.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = app.getSharedPreferences("car_share_preferences", Context.MODE_PRIVATE);
    }

    public static CarSharePreferences getInstance(Context context) {
        // Double-checked locking on the volatile field builds the instance once; contexts passed
        // on later calls are ignored.
        if (sInstance == null) {
            synchronized (CarSharePreferences.class) {
                if (sInstance == null) {
                    sInstance = new CarSharePreferences(context);
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
