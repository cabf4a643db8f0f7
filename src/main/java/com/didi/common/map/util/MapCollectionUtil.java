package com.didi.common.map.util;

import java.util.Collection;

/**
 * {@link CollectionUtil#isEmpty(Collection)} under the name that some callers give it.
 */
public final class MapCollectionUtil {

    private MapCollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtil.isEmpty(collection);
    }
}
