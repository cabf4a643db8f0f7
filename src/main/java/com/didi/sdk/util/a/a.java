package com.didi.sdk.util.a;

import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.Map;

/**
 * The obfuscated twin of the collection checks: {@code a(map)} is
 * {@link CollectionUtils#isEmpty(Map)}, true for a null or empty map.
 */
public final class a {

    private a() {
    }

    public static boolean a(Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }
}
