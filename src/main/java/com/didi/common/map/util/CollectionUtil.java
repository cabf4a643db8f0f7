/*
 * Emptiness checks that treat null as empty, for collections, object arrays and int arrays.
 */
package com.didi.common.map.util;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Gives the same result as isArrayEmpty. A separate int[] overload is needed because a
     * primitive array cannot bind to T[].
     */
    public static <T> boolean isEmpty(T[] array) {
        return isArrayEmpty(array);
    }
}
