/*
 * Lazily created singleton that stores the event-point config text and its version in a private
 * SharedPreferences file. All writes go through one shared editor and are applied asynchronously,
 * and reads fall back to fixed defaults when a key was never written.
 */
package com.didi.onecar.trace.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.onecar.trace.omega.OmegaTracker;

public class PointStore {
    private static volatile PointStore instance = null;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String KEY_OMEGA_CONFIG_CONTENT = "omega_config_content";
    private static final String KEY_CONFIG_VERSION = "config_version";
    /**
     * Needs OmegaTracker.init to have set the application context first; otherwise getAppContext
     * returns null and construction fails.
     */
    private PointStore(){
        mSharedPreferences = OmegaTracker.getInstance().getAppContext().getSharedPreferences("point_preferences", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public static PointStore getInstance() {
        if (instance == null) {
            synchronized (PointStore.class) {
                if (instance == null) {
                    instance = new PointStore();
                }
            }
        }

        return instance;
    }
    
    public void setVersion(String version) {
        setStringValue(KEY_CONFIG_VERSION, version);
    }
    
    public String getVersion() {
        // Defaults to 1 when no version has been stored.
        return getStringValue(KEY_CONFIG_VERSION, "1");
    }
    
    public void setContent(String content) {
        setStringValue(KEY_OMEGA_CONFIG_CONTENT, content);
    }
    
    public String getContent() {
        // Defaults to an empty string when nothing has been stored.
        return getStringValue(KEY_OMEGA_CONFIG_CONTENT);
    }
    
    private void setStringValue(String key, String value) {
        mEditor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later read in this process already sees the new value.
        mEditor.apply();
    }

    private String getStringValue(String key) {
        return getStringValue(key, "");
    }

    private String getStringValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }
}
