package com.didi.bike.ammox.base.cache;

import com.didi.bike.ammox.AmmoxService;

/**
 * Objects kept under a key across app starts, so that a page can show the last known value when a
 * request fails.
 */
public interface CacheService extends AmmoxService {
    void put(String key, Object value);

    /**
     * The object stored under key, read back as type; null when nothing is stored or it doesn't
     * read as that type.
     */
    <T> T get(String key, Class<T> type);

    void remove(String key);
}
