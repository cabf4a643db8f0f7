/*
 * Stores, reads, removes and checks string values in one SharedPreferences file through a lazily
 * created singleton. The SharedPreferences handle is static. It is fetched with the first non-null
 * Context and reused for every later call, whatever Context is passed then. Each method returns
 * early, false or the default when its Context is null.
 */
package com.valrelin.function.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description : SharedPreferences数据存储
 **/
public class PrefsStore {
    /**
     * Stays null until a method receives a non-null Context, then is kept for the life of the
     * process.
     */
    private static SharedPreferences prefs;
    private static String prefsName = "didi_finance";
    /**
     * Never assigned, so it keeps Java's default 0, the value of Context.MODE_PRIVATE.
     */
    private static int mode;

    private static class InstanceHolder {
        private static PrefsStore instance = new PrefsStore();
    }

    public static PrefsStore getInstance() {
        return InstanceHolder.instance;
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, mode);
        }
        return prefs;
    }

    public void putString(Context context, String key, String value) {
        if (context == null) return;
        // apply() updates the in-memory values at once and writes to disk asynchronously, so no
        // write result comes back here.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        if (context == null) return defValue;
        return getPrefs(context).getString(key, defValue);
    }

    public void remove(Context context, String key) {
        if (context == null) return;
        getPrefs(context).edit().remove(key).apply();
    }
    public boolean contains(Context context,String key){
        if (context == null) return false;
       return getPrefs(context).contains(key);
    }
}
