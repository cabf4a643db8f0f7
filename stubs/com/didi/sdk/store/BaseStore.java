// Replacement for the maker's store library (no file of it is in this program): a named store of
// values kept in memory and persisted in the SharedPreferences of its name, which also dispatches
// events to the receivers registered on it.
package com.didi.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventReceiver;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseStore {
    private static final String TAG = "BaseStore";
    /** Marks a persisted value that holds bytes (Base64) rather than text. */
    private static final String BYTES_PREFIX = "\u0000bytes:";

    private final String mName;
    private final Map<String, Object> mMemory = new ConcurrentHashMap<>();
    private final List<Object> mReceivers = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public BaseStore(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    private SharedPreferences prefs(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return mContext == null ? null : mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public void save(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public void saveString(Context context, String key, String value) {
        if (value == null) {
            removeValue(key);
            return;
        }
        mMemory.put(key, value);
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void saveLong(Context context, String key, long value) {
        saveString(context, key, String.valueOf(value));
    }

    /** Keeps the parcelable as its marshalled bytes; {@link #load} gives them back as byte[]. */
    public void saveParcelable(Context context, String key, Parcelable value) {
        if (value == null) {
            removeValue(key);
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            mMemory.put(key, bytes);
            SharedPreferences prefs = prefs(context);
            if (prefs != null) {
                prefs.edit().putString(key, BYTES_PREFIX + Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
            }
        } finally {
            parcel.recycle();
        }
    }

    /** The value of key: a String, or byte[] for what was saved as bytes; null if none. */
    public Object load(Context context, String key) {
        Object value = mMemory.get(key);
        if (value != null) {
            return value;
        }
        SharedPreferences prefs = prefs(context);
        String text = prefs == null ? null : prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        Object loaded = text.startsWith(BYTES_PREFIX)
                ? Base64.decode(text.substring(BYTES_PREFIX.length()), Base64.NO_WRAP) : text;
        mMemory.put(key, loaded);
        return loaded;
    }

    public Object loadValue(Context context, String key) {
        return load(context, key);
    }

    /** Forgets the value in memory only. */
    public void remove(String key) {
        mMemory.remove(key);
    }

    /** Forgets the persisted value only. */
    public void deletePersisted(String key) {
        SharedPreferences prefs = prefs(null);
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    /** Forgets the value in memory and the persisted one. */
    public void removeValue(String key) {
        remove(key);
        deletePersisted(key);
    }

    /** Adds a receiver: its {@link EventReceiver} methods get the events this store dispatches. */
    public void registerReceiver(Object receiver) {
        if (receiver != null && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    /** The form stores override: a receiver given under the marker's type; as {@link #registerReceiver(Object)}. */
    public void registerReceiver(EventReceiver receiver) {
        registerReceiver((Object) receiver);
    }

    public void unregisterReceiver(Object receiver) {
        mReceivers.remove(receiver);
    }

    public void removeReceiver(Object receiver) {
        unregisterReceiver(receiver);
    }

    /** Calls, on the main thread, each receiver method that takes an event of this class. */
    public void dispatchEvent(final Event event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(event);
                }
            });
            return;
        }
        for (Object receiver : mReceivers) {
            for (Method method : receiver.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(EventReceiver.class) && params.length == 1
                        && params[0].isInstance(event)) {
                    try {
                        method.invoke(receiver, event);
                    } catch (Exception e) {
                        Log.e(TAG, mName + ": receiver failed on " + event.getType(), e);
                    }
                }
            }
        }
    }
}
