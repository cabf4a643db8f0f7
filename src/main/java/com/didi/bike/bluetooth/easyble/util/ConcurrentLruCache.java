package com.didi.bike.bluetooth.easyble.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map, safe across threads, that keeps at most a given number of entries and drops the least
 * recently used one when a new entry would go over.
 */
public class ConcurrentLruCache<K, V> {
    private static final int DEFAULT_CAPACITY = 16;
    private final Map<K, V> map;

    public ConcurrentLruCache() {
        this(DEFAULT_CAPACITY);
    }

    public ConcurrentLruCache(final int capacity) {
        map = new LinkedHashMap<K, V>(capacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized int size() {
        return map.size();
    }

    /**
     * The keys at this moment, least recently used first.
     */
    public synchronized Set<K> keySet() {
        return new LinkedHashSet<>(map.keySet());
    }

    /**
     * The values at this moment, least recently used first.
     */
    public synchronized List<V> values() {
        return new ArrayList<>(map.values());
    }
}
