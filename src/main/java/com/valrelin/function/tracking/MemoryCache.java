/*
 * Holds string values by string key in a ConcurrentHashMap, one per instance. A process-wide
 * instance is reached through a lazy holder singleton, while the public constructor creates
 * separate caches. Nothing expires or is persisted.
 */
package com.valrelin.function.tracking;

import java.util.concurrent.ConcurrentHashMap;

/**
 * description : 内存缓存处理
 **/
public class MemoryCache {

    private ConcurrentHashMap<String, String> cache;

    public MemoryCache() {
        cache = new ConcurrentHashMap<>();
    }

    private static class InstanceHolder {
        private static MemoryCache instance = new MemoryCache();
    }

    public static MemoryCache getInstance() {
        return MemoryCache.InstanceHolder.instance;
    }

    public void put(String key, String cacheInfo) {
        // ConcurrentHashMap rejects null keys and values, so a null argument throws
        // NullPointerException.
        cache.put(key, cacheInfo);
    }

    public String get(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        cache.remove(key);
    }

}
