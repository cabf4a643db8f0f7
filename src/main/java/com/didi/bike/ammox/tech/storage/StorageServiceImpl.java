/*
 * Implements the storage service on one private SharedPreferences file named by TAG, through the
 * inner StoreImpl. attachContext must run before any other call, since it creates the store that
 * every method delegates to. Objects and lists are written as JSON strings under their key, so
 * putJsonObj and putString share one key space and getJsonObj parses whatever string is stored
 * there.
 */
package com.didi.bike.ammox.tech.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.bike.utils.JsonUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;

@ServiceProvider(value = StorageService.class, priority = 2)
public class StorageServiceImpl implements StorageService {

    private static final String TAG = "HTW-DataStore";

    /**
     * Null until attachContext runs; every service method dereferences it.
     */
    private StoreImpl mStore;

    @Override
    public void attachContext(Context context) {
        mStore = new StoreImpl(context);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void putInt(String k, int v) {
        mStore.putInt(k, v);
    }

    @Override
    public int getInt(String k, int d) {
        return mStore.getInt(k, d);
    }

    @Override
    public void putLong(String k, long v) {
        mStore.putLong(k, v);
    }

    @Override
    public long getLong(String k, long d) {
        return mStore.getLong(k, d);
    }

    @Override
    public void putBoolean(String k, boolean v) {
        mStore.putBoolean(k, v);
    }

    @Override
    public boolean getBoolean(String k, boolean d) {
        return mStore.getBoolean(k, d);
    }

    @Override
    public void putString(String k, String v) {
        mStore.putString(k, v);
    }

    @Override
    public String getString(String k, String v) {
        return mStore.getString(k, v);
    }

    @Override
    public void putJsonObj(String k, Object v) {
        mStore.putObject(k, v);
    }

    @Override
    public void remove(String k) {
        mStore.remove(k);
    }

    @Override
    public <T> T getJsonObj(String k, Class<T> type) {
        return mStore.getObject(k, type);
    }

    @Override
    public <T> List<T> getList(String k, Class<T> p) {
        return mStore.getList(k, p);
    }

    private class StoreImpl {

        private SharedPreferences mSP;

        private StoreImpl(Context context) {
            // MODE_PRIVATE keeps the file readable only by this app.
            mSP = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }

        public void putObject(String key, Object obj) {
            // A null object is ignored and leaves any earlier value under the key in place, unlike
            // remove.
            if (obj == null) {
                return;
            }
            putString(key, JsonUtil.jsonFromObject(obj));
        }

        public <T> T getObject(String key, Class<T> clazz) {
            // A missing key gives null here instead of handing null to the JSON parser; parsing of
            // a stored string is left to JsonUtil.
            String cache = getString(key, null);
            if (cache == null) {
                return null;
            }
            return JsonUtil.objectFromJson(cache, clazz);
        }

        public <T> List<T> getList(String key, Class<T> p) {
            // As with getObject, an absent key yields null, not an empty list.
            String cache = getString(key, null);
            if (cache == null) {
                return null;
            }
            return JsonUtil.jsonToList(cache, p);

        }

        public String getString(String key, String defaultString) {
            return mSP.getString(key, defaultString);
        }

        public int getInt(String key, int defaultInt) {
            return mSP.getInt(key, defaultInt);
        }

        public long getLong(String key, long defaultLong) {
            return mSP.getLong(key, defaultLong);
        }

        public boolean getBoolean(String key, boolean defaultBoolean) {
            return mSP.getBoolean(key, defaultBoolean);
        }

        public void putInt(String key, int value) {
            // commit writes synchronously and blocks the calling thread until the write finishes;
            // each put opens its own editor, so writing several keys means several separate
            // commits.
            mSP.edit().putInt(key, value).commit();
        }

        public void putBoolean(String key, boolean value) {
            mSP.edit().putBoolean(key, value).commit();
        }

        public void putLong(String key, long value) {
            mSP.edit().putLong(key, value).commit();
        }

        public void putString(String key, String value) {
            mSP.edit().putString(key, value).commit();
        }

        public void remove(String key) {
            // remove also commits at once, after which the getters return their defaults for this
            // key.
            mSP.edit().remove(key).commit();
        }
    }
}
