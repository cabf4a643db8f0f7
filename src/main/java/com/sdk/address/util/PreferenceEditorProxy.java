package com.sdk.address.util;

import android.content.SharedPreferences;

/**
 * Writes the address module's preferences; nothing is stored until {@link #apply()}.
 */
public class PreferenceEditorProxy {

    private final SharedPreferences.Editor mEditor;

    PreferenceEditorProxy(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    public PreferenceEditorProxy putString(String key, String value) {
        mEditor.putString(key, value);
        return this;
    }

    public void apply() {
        mEditor.apply();
    }
}
