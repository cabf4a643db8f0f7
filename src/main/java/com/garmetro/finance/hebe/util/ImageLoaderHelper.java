/*
 * Persists the last order's icon url in a private preferences file behind one lazily built,
 * process-wide instance; getIconUrl reads back what saveIconUrl last wrote.
 */
package com.garmetro.finance.hebe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the icon url of the last order, so that the pay panel shows it before the next order
 * loads.
 */
public final class ImageLoaderHelper {

    private static final String PREFS = "hebe_image";
    private static final String KEY_ICON_URL = "icon_url";

    private static volatile ImageLoaderHelper instance;

    private final SharedPreferences preferences;

    private ImageLoaderHelper(Context context) {
        // Keeps the application context, not the caller's, so no activity is held alive by the
        // instance.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed to later calls are
                    // ignored.
                    instance = new ImageLoaderHelper(context);
                }
            }
        }
        return instance;
    }

    public String getIconUrl() {
        // Empty when nothing has been saved yet.
        return preferences.getString(KEY_ICON_URL, "");
    }

    public void saveIconUrl(String url) {
        // apply writes to disk in the background, but the new value is readable at once.
        preferences.edit().putString(KEY_ICON_URL, url).apply();
    }
}
