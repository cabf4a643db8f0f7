// Replacement for the SDK's app-wide settings store (its package came without files): the older
// app's login values, which LoginStore.recoverLoginInfo moves into the login store once and clears.
package com.didi.sdk.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.SystemUtil;

/**
 * The values live in the SharedPreferences file "preferences"; with no application context yet,
 * every value reads as empty and writes are dropped.
 */
public final class Preferences {

    private static final String FILE = "preferences";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TMP_TOKEN = "tmp_token";
    private static final String KEY_TMP_TOKEN_LAST_TIME = "tmp_token_last_time";

    private static final Preferences INSTANCE = new Preferences();

    private Preferences() {
    }

    public static Preferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = SystemUtil.getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getUid() {
        return getString(KEY_UID);
    }

    public void setUid(String uid) {
        putString(KEY_UID, uid);
    }

    public String getPhone() {
        return getString(KEY_PHONE);
    }

    public void setPhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    public String getTmpToken() {
        return getString(KEY_TMP_TOKEN);
    }

    public void setTmpToken(String tmpToken) {
        putString(KEY_TMP_TOKEN, tmpToken);
    }

    /** -1 when none was kept. */
    public long getTmpTokenLastTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? -1L : prefs.getLong(KEY_TMP_TOKEN_LAST_TIME, -1L);
    }

    public void setTmpTokenLastTime(long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_TMP_TOKEN_LAST_TIME, time).apply();
        }
    }
}
