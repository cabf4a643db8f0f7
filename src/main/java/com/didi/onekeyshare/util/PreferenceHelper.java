/*
 * Process-wide holder of the "car_preferences" SharedPreferences, created lazily under a class
 * lock and built from the application context.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static PreferenceHelper instance;
    
    private PreferenceHelper(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("car_preferences", Context.MODE_PRIVATE);
        // One editor is reused for every write; apply commits asynchronously without blocking the
        // caller.
        this.editor = preferences.edit();
    }
    
    public synchronized static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }
}
