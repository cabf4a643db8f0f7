package com.didi.onecar.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Which component key a business id uses, where a business shares another's components. A
 * business with no entry uses its own id.
 */
public final class ComponentKeyMapper {

    private static final Map<String, String> KEYS = new HashMap<>();

    private ComponentKeyMapper() {
    }

    public static synchronized void put(String bizId, String key) {
        KEYS.put(bizId, key);
    }

    /** The key for bizId; null when it has none. */
    public static synchronized String getKey(String bizId) {
        return KEYS.get(bizId);
    }
}
