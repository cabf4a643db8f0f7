// Replacement for Hummer's default storage adapter: the values of a namespace are kept as JSON in
// SharedPreferences of their own.
package com.didi.hummer.adapter.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.storage.IStorageAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultStorageAdapter implements IStorageAdapter {

    private static final Gson GSON = new Gson();

    private String namespace = "_HummerSDK_";

    private SharedPreferences prefs() {
        return HummerSDK.appContext.getSharedPreferences("hummer_storage_" + namespace, Context.MODE_PRIVATE);
    }

    @Override
    public void set(String key, Object value) {
        prefs().edit().putString(key, GSON.toJson(value)).apply();
    }

    @Override
    public Object get(String key) {
        String json = prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, Object.class);
    }

    @Override
    public boolean exist(String key) {
        return prefs().contains(key);
    }

    @Override
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    @Override
    public void removeAll() {
        prefs().edit().clear().apply();
    }

    @Override
    public Map<String, Object> getAll() {
        Map<String, Object> all = new LinkedHashMap<>();
        for (String key : prefs().getAll().keySet()) {
            all.put(key, get(key));
        }
        return all;
    }

    @Override
    public List<String> allKeys() {
        return new ArrayList<>(prefs().getAll().keySet());
    }

    @Override
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
