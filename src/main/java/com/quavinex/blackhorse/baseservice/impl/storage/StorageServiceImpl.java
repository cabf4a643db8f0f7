/*
 * Implements StorageService with two sources: a local key-value store (StoreImpl over BaseStore)
 * and the remote switches held by ApolloConfigService. Section reads, save, update and listeners
 * go to the switches, while typed puts and gets go to the store; only string reads and writes
 * choose between the two, by checking whether the name is a switch section. init must run first,
 * because it registers the environment names, creates the store and initializes the switches.
 * Every stored value is kept as text and parsed back on read.
 */
package com.quavinex.blackhorse.baseservice.impl.storage;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.services.storage.StorageService;
import com.didi.sdk.config.EnvHolder;
import com.didi.sdk.config.EnvNameProvider;
import com.didi.sdk.store.BaseStore;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.impl.apollo.ApolloConfigService;
import com.quavinex.blackhorse.utils.JsonUtils;

@ServiceProvider
public class StorageServiceImpl implements StorageService {
    /**
     * Null until init runs, so any store-backed call made before init fails.
     */
    private StoreImpl store;
    /**
     * The sections (hasKey, getInt, getFloat by section) are the remote switches: Apollo's toggles
     * and their parameters.
     */
    private final ApolloConfigService toggles = new ApolloConfigService();

    @Override
    public void init(final Context context) {
        // Registers the environment names before the store and switches are created, which is why
        // this comes first.
        EnvHolder.getInstance().setConfig(new EnvNameProvider() {
            @Override
            public String[] getNames() {
                return new String[]{"BlackHorse", "framework"};
            }
        });
        store = new StoreImpl(context);
        toggles.init(context);
    }

    @Override
    public boolean hasKey(String section) {
        return toggles.hasKey(section);
    }

    @Override
    public int getInt(String section, String key) {
        return toggles.getInt(section, key);
    }

    @Override
    public float getFloat(String section, String key) {
        return toggles.getFloat(section, key);
    }

    /**
     * Starts the remote switches (fetch and refresh).
     */
    @Override
    public void save() {
        toggles.save();
    }

    /**
     * Fetches the remote switches now.
     */
    @Override
    public void update() {
        toggles.update();
    }

    @Override
    public void addListener(StorageListener listener) {
        toggles.addListener(listener);
    }

    @Override
    public void removeListener(StorageListener listener) {
        toggles.removeListener(listener);
    }

    @Override
    public void putInt(String key, int value) {
        store.putInt(key, value);
    }

    @Override
    public int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        store.putLong(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    /**
     * StorageService's callers use these two both ways: a name that is a remote switch (hasKey) is
     * read from the switch (its param), as ApolloConfigService reads it; any other name is a stored value.
     * getString(section, key) names a parameter where a stored read gives its default ("" or null in this
     * app): a name neither delivered nor stored read with a key answers null, as ApolloConfigService does.
     */
    @Override
    public boolean putString(String key, String value) {
        if (toggles.hasKey(key)) {
            return toggles.putString(key, value);
        }
        store.putString(key, value);
        return true;
    }

    @Override
    public String getString(String key, String defValue) {
        if (toggles.hasKey(key)) {
            return toggles.getString(key, defValue);
        }
        // Reads with a null default so a missing entry can be told apart from a stored value. For
        // example, with key "x" unstored and defValue "" the result is ""; with defValue "a" the
        // switches are asked instead.
        String stored = store.getString(key, null);
        if (stored == null && !TextUtils.isEmpty(defValue)) {
            return toggles.getString(key, defValue);
        }
        return stored == null ? defValue : stored;
    }

    @Override
    public void putObject(String key, Object value) {
        store.putObject(key, value);
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }

    @Override
    public <T> T getObject(String key, Class<T> type) {
        return store.getObject(key, type);
    }

    /**
     * Serializes every value to a string under the "BlackHorse-DataStore" store, so each typed
     * getter parses text back.
     */
    private class StoreImpl extends BaseStore {

        private final Context context;

        private StoreImpl(Context context) {
            super("BlackHorse-DataStore");
            this.context = context;
        }

        public void putObject(String key, Object value) {
            // A null value writes nothing and leaves any earlier value for the key in place.
            if (value == null) {
                return;
            }
            save(context, key, JsonUtils.toJson(value));
        }

        public <T> T getObject(String key, Class<T> type) {
            // Returns null rather than parsing when nothing is stored for the key.
            String json = getString(key, (String) null);
            if (json == null) {
                return null;
            }
            return JsonUtils.fromJson(json, type);
        }

        public String getString(String key, String defValue) {
            Object result = readRaw(key);
            // Raw entries can come back as bytes, which are decoded with the platform default
            // charset. Any other type is treated as absent.
            if (result instanceof byte[]) {
                return new String((byte[]) result);
            }
            if (result instanceof String) {
                return (String) result;
            }
            return defValue;
        }

        public int getInt(String key, int defValue) {
            // Passes the default as text, so a missing key parses back to defValue. A stored "12"
            // gives 12, while "1.5" throws and falls back to defValue.
            String result = getString(key, String.valueOf(defValue));
            try {
                return Integer.valueOf(result);
            } catch (Exception e) {
                return defValue;
            }
        }

        public boolean getBoolean(String key, boolean defValue) {
            String result = getString(key, String.valueOf(defValue));
            try {
                // Boolean.valueOf does not throw and reads any text other than "true" (ignoring
                // case) as false. So a stored "abc" gives false, and defValue only matters when
                // nothing is stored.
                return Boolean.valueOf(result);
            } catch (Exception e) {
                return defValue;
            }
        }

        public void putInt(String key, int value) {
            super.save(context, key, String.valueOf(value));
        }

        public void putBoolean(String key, boolean value) {
            super.save(context, key, String.valueOf(value));
        }

        public void putLong(String key, long value) {
            super.save(context, key, String.valueOf(value));
        }

        public void putString(String key, String value) {
            super.save(context, key, value);
        }

        private Object readRaw(String key) {
            return super.load(context, key);
        }

        @Override
        public void remove(String key) {
            // Clears the key through both BaseStore calls, first remove and then deletePersisted.
            super.remove(key);
            super.deletePersisted(key);
        }
    }
}
