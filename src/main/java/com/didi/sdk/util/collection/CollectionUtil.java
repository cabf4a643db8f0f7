/*
 * Emptiness checks that treat null the same as an empty collection, map or array.
 */
package com.didi.sdk.util.collection;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Primitive arrays are not Object[], so byte[] needs its own overload.
     */
    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }
}
