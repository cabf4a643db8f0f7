package com.didi.raven;

import com.didi.raven.cache.RavenData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the per-app {@link RavenData} and the pool of records waiting to be sent. The pool is sent
 * when it reaches {@link #POOL_LIMIT} records, or when a caller clears it.
 */
public class RavenDataManger {

    static final int POOL_LIMIT = 20;

    private final Map<String, RavenData> dataMap = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> pool = new ArrayList<>();

    private static class SingleTon {
        private static final RavenDataManger INSTANCE = new RavenDataManger();
    }

    public static RavenDataManger getInstance() {
        return SingleTon.INSTANCE;
    }

    public RavenData getRavenData(String appId) {
        String key = appId == null ? "" : appId;
        RavenData data = dataMap.get(key);
        if (data == null) {
            data = new RavenData(key);
            RavenData old = ((ConcurrentHashMap<String, RavenData>) dataMap).putIfAbsent(key, data);
            if (old != null) {
                data = old;
            }
        }
        return data;
    }

    /** Pools one record; a full pool is sent at once. */
    public void addParams(Map<String, Object> param) {
        List<Map<String, Object>> full = null;
        synchronized (pool) {
            pool.add(param);
            if (pool.size() >= POOL_LIMIT) {
                full = new ArrayList<>(pool);
                pool.clear();
            }
        }
        if (full != null) {
            RavenHttpManger.getInstance().trackPool(full);
        }
    }

    /** Removes and returns the pooled records of appId ("bid"), or all of them when appId is null. */
    List<Map<String, Object>> takeAll(String appId) {
        List<Map<String, Object>> ret = new ArrayList<>();
        synchronized (pool) {
            Iterator<Map<String, Object>> it = pool.iterator();
            while (it.hasNext()) {
                Map<String, Object> item = it.next();
                if (appId == null || appId.equals(item.get("bid"))) {
                    ret.add(item);
                    it.remove();
                }
            }
        }
        return ret;
    }
}
