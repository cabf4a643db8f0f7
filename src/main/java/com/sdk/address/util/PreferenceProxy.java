/*
 * Wraps one private SharedPreferences file of the address module: reads go straight through
 * getString, and each getEditor call hands back a new PreferenceEditorProxy whose puts take effect
 * only when its apply runs.
 */
package com.sdk.address.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the address module's private preferences file; {@link #getEditor()} writes it.
 */
public class PreferenceProxy {

    static final String FILE_NAME = "address_preferences";

    private final SharedPreferences mPreferences;

    public PreferenceProxy(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public PreferenceEditorProxy getEditor() {
        // A fresh editor per call, so puts made on two different editors are applied separately.
        return new PreferenceEditorProxy(mPreferences.edit());
    }
}
