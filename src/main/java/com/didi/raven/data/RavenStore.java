package com.didi.raven.data;

import android.text.TextUtils;

import com.didi.raven.util.JsonUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The records waiting for upload, kept in memory and persisted in MMKV by {@link #flush()}; it
 * also keeps the bid, and lists the keys of records whose upload failed (the "error keys").
 */
public class RavenStore {
    private static final String KEY_RECORDS = "records";
    private static final String KEY_BID = "bid";
    private static final String KEY_ERROR_KEYS = "error_keys";

    private final List<Map<String, Object>> records = new ArrayList<>();
    private MMKV mmkv;

    private synchronized MMKV mmkv() {
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID("raven_store");
        }
        return mmkv;
    }

    /** The bid of this installation, made and kept on first use. */
    public String loadBid() {
        String bid = getString(KEY_BID);
        if (TextUtils.isEmpty(bid)) {
            bid = UUID.randomUUID().toString().replace("-", "");
            putString(KEY_BID, bid);
        }
        return bid;
    }

    public synchronized void add(Map<String, Object> item) {
        records.add(item);
    }

    public synchronized void addAll(List<Map<String, Object>> items) {
        records.addAll(items);
    }

    public synchronized List<Map<String, Object>> getAll() {
        return new ArrayList<>(records);
    }

    /** Persists the records in memory together with those already persisted. */
    public synchronized void flush() {
        if (records.isEmpty()) {
            return;
        }
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> stored = JsonUtils.fromJsonList(getString(KEY_RECORDS));
        if (stored != null) {
            all.addAll(stored);
        }
        all.addAll(records);
        putString(KEY_RECORDS, JsonUtils.toJson(all));
        records.clear();
    }

    /** The persisted records as JSON, removed from the store; "" when there are none. */
    public synchronized String getMmkvData() {
        String data = getString(KEY_RECORDS);
        remove(KEY_RECORDS);
        return data;
    }

    public synchronized Set<String> getErrorKeys() {
        Set<String> keys = mmkv().decodeStringSet(KEY_ERROR_KEYS);
        return keys == null ? new HashSet<String>() : new HashSet<>(keys);
    }

    public synchronized void clearErrorKeys() {
        mmkv().removeValueForKey(KEY_ERROR_KEYS);
    }

    public String getString(String key) {
        String value = mmkv().decodeString(key);
        return value == null ? "" : value;
    }

    public void putString(String key, String value) {
        mmkv().encode(key, value);
    }

    public void remove(String key) {
        mmkv().removeValueForKey(key);
    }
}
