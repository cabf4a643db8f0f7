/*
 * Emptiness check that treats a null collection as empty, the same as CollectionUtil.isEmpty.
 */
package com.didi.common.map.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
