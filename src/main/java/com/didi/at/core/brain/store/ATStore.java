/*
 * Process-wide string key-value store, created lazily through double-checked locking. Writes and
 * reads both lock on the one backing map, so callers on different threads see each other's values.
 */
package com.didi.at.core.brain.store;

import java.util.HashMap;
import java.util.Map;

/**
 * description：
 *  临时的"模型"，用于自动化大脑执行过程中存取变量
 */
public class ATStore {

    /**
     * Volatile so a thread reading it outside the lock never sees a half-built instance.
     */
    private static volatile ATStore mInstance = null;

    private Map<String, String> storeMap;

    private ATStore() {
        storeMap = new HashMap<>();
    }

    public static ATStore getInstance() {
        if (mInstance == null) {
            //针对并发访问，使用双重检查 和 synchronized 同步锁
            synchronized (ATStore.class) {
                if (mInstance == null) {
                    mInstance = new ATStore();
                }
            }
        }
        return mInstance;
    }

    public boolean putValue(String key, String value) {
        if(storeMap == null) {
            return false;
        }
        synchronized (storeMap) {
            storeMap.put(key, value);
        }
        return true;
    }

    public String getValue(String key) {
        if(storeMap == null) {
           return "";
        }
        synchronized (storeMap) {
            // An absent key yields null, and a later put for the same key replaces the earlier
            // value.
            return storeMap.get(key);
        }
    }

}
