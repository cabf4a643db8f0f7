/*
 * Emptiness checks for collections and arrays that accept null and count it as empty; the isEmpty
 * overloads just delegate to them.
 */
package com.didi.openble.common.util;

import java.util.Collection;

public class CollectionUtils {
    private CollectionUtils() {

    }

    public static boolean isCollectionEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Overload resolution picks this version or the array version by the argument's type.
     */
    public static boolean isEmpty(Collection<?> c) {
        return isCollectionEmpty(c);
    }

    public static <T> boolean isEmpty(T[] array) {
        return isArrayEmpty(array);
    }
}
