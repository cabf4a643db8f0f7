/*
 * Keeps LocalCache entries as strings in preferences. Maps are stored as Gson JSON, and get
 * returns that raw JSON text rather than a map.
 */
package com.valrelin.adapter.psnger.storage;

import com.didi.hummer.HummerSDK;
import com.google.gson.Gson;
import com.valrelin.function.store.PrefsStore;
import com.valrelin.service.LocalCache;

import java.util.Map;

/**
 * All entries live in PrefsStore's one preferences file, opened through HummerSDK.appContext.
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class MfeStorageService implements LocalCache {


    @Override
    public boolean contains(String key) {
        return PrefsStore.getInstance().contains(HummerSDK.appContext, key);
    }

    @Override
    public void put(String key, Map<String, Object> jsMap) {
        // A null map is written as the string "null".
        String jsonString = new Gson().toJson(jsMap);
        PrefsStore.getInstance().putString(HummerSDK.appContext, key, jsonString);
    }

    @Override
    public String get(String key) {
        // A missing key reads as "", which callers cannot tell apart from a stored empty string.
        return PrefsStore.getInstance().getString(HummerSDK.appContext, key, "");
    }

    @Override
    public void remove(String key) {
        PrefsStore.getInstance().remove(HummerSDK.appContext, key);
    }
}
