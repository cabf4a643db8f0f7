/*
 * Stores the DCEP page's string values in one private preferences file, through a single lazily
 * made instance. The logo URL has its own accessors, and other keys go through the generic get,
 * put and remove.
 */
package com.garmetro.finance.dcep.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmetro.finance.dcep.DcepConstants;

/**
 * The DCEP page's stored values: the logo last shown and the wallet last paid with.
 */
public class PrefsStore {

    private static final String FILE_NAME = "dcep_prefs";

    private static volatile PrefsStore instance;

    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        // Keeping the application context rather than the caller's stops the long-lived instance
        // from holding an activity.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        // Double-checked locking on the volatile field creates the instance once, and the context
        // passed on later calls is ignored.
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public String getLogoUrl() {
        return prefs.getString(DcepConstants.DCEP_LOGO, "");
    }

    public void setLogoUrl(String url) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putString(DcepConstants.DCEP_LOGO, url).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
