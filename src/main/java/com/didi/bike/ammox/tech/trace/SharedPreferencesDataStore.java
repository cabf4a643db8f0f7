/*
 * Implements DataStore over one private SharedPreferences file, through an inner helper created in
 * init. Primitives and strings map to the matching preference types. Objects and lists are turned
 * into JSON strings with JsonUtils and parsed back on read. init must run before any other call,
 * because every method goes through the helper, which is null until then.
 */
package com.didi.bike.ammox.tech.trace;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.bike.utils.JsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.List;

@ServiceInfo(value = 2)
public class SharedPreferencesDataStore implements DataStore {


    private PreferenceHelper helper;

    @Override
    public void init(Context context) {
        helper = new PreferenceHelper(context);
    }

    @Override
    public void putInt(String key, int value) {
        helper.putInt(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return helper.getInt(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        helper.putLong(key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return helper.getLong(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        helper.putBoolean(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return helper.getBoolean(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        helper.putString(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return helper.getString(key, defaultValue);
    }

    @Override
    public void putObject(String key, Object object) {
        helper.putSerialized(key, object);
    }

    @Override
    public void remove(String key) {
        helper.remove(key);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return helper.getObject(key, clazz);
    }

    @Override
    public <T> List<T> getList(String key, Class<T> clazz) {
        return helper.getList(key, clazz);
    }

    /**
     * Holds the SharedPreferences handle. Its getters pass the caller's default straight to
     * SharedPreferences, which returns it when the key is absent.
     */
    private class PreferenceHelper {

        private SharedPreferences preferences;

        private PreferenceHelper(Context context) {
            // All keys share this single file. A key written as one type and read as another, such
            // as putInt then getString, makes SharedPreferences throw ClassCastException.
            preferences = context.getSharedPreferences("HTW-DataStore", Context.MODE_PRIVATE);
        }

        public void putSerialized(String key, Object object) {
            // A null object is not written, so putObject(key, null) keeps any earlier value
            // instead of clearing it.
            if (object == null) {
                return;
            }
            // The JSON is stored as a plain string, so getString on the same key returns the raw
            // JSON text.
            putString(key, JsonUtils.toJson(object));
        }

        public <T> T getObject(String key, Class<T> clazz) {
            // Passing null as the default makes a missing key come back as null, so the method
            // returns null without parsing anything.
            String item = getString(key, null);
            if (item == null) {
                return null;
            }
            return JsonUtils.fromJson(item, clazz);
        }

        public <T> List<T> getList(String key, Class<T> clazz) {
            // A missing key gives null, not an empty list.
            String item = getString(key, null);
            if (item == null) {
                return null;
            }
            return JsonUtils.parseList(item, clazz);
        }


        public String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public int getInt(String key, int defValue) {
            return preferences.getInt(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return preferences.getLong(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public void putInt(String key, int value) {
            // commit writes before returning, so each put blocks the caller until the write
            // finishes.
            preferences.edit().putInt(key, value).commit();
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).commit();
        }

        public void putLong(String key, long value) {
            preferences.edit().putLong(key, value).commit();
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).commit();
        }

        public void remove(String key) {
            preferences.edit().remove(key).commit();
        }
    }
}
