/*
 * Null-tolerant checks on collections, treating null like an empty one.
 */
package com.didi.sdk.fastframe.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The size of the collection, 0 for null. */
    public static int size(Collection<?> collection) {
        // Same result as getSize: null gives 0, a list of three gives 3.
        return getSize(collection);
    }
}
